/*
 * Runs the local player's view of a card table. It holds the dealt hand, the last play to beat and
 * any revealed cards. Key and pointer input become card selection and reordering, and submitPlay
 * checks a selection against the table before sending it through GameClient. Server events arrive
 * through startRound, showPlayed, showTurn, showExtra, applyScoreChange and endRound, which move
 * the turn and update the shared GameScreen flags. Each tick animates cards, passes when the local
 * deadline lapses and sets softkeys, and paintScreen draws everything in layers. startRound must
 * run before input is handled, since it supplies the hand.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class TableScreen extends GameScreen {
    /**
     * Cards of the last play, drawn in the middle of the table. An empty vector means nothing
     * needs beating, and null means no table cards are drawn.
     */
    private Vector playedCards;
    /**
     * Sorted codes of the last play, compared position by position with the selection in
     * submitPlay.
     */
    private byte[] playedCodes;
    /**
     * Combo type of playedCodes from CardRules.comboType, or -1 when the table is clear.
     */
    private byte playedType;
    /**
     * Card objects held by the local player. They are sorted by value when dealt and can then be
     * reordered by the player.
     */
    private Vector hand;
    /**
     * Sorted codes of the raised hand cards, rebuilt whenever a selection changes.
     */
    private byte[] selectedCards;
    /**
     * Combo type of selectedCards, or -1 when the selection forms no recognized combo.
     */
    private byte selectedType;
    /**
     * Cards revealed by showExtra, drawn as a row across the middle of the screen.
     */
    private Vector extraCards;
    /**
     * Hand index of the card being moved, or -1 when not in reorder mode.
     */
    private int reorderSourceIndex;
    /**
     * X of the first card's center; each later card sits cardSpacing further right.
     */
    private int handCenterX;
    /**
     * Y at which unraised hand cards rest.
     */
    private int handBottomY;
    /**
     * True while a touch can still turn into a reorder. The first horizontal drag over 10 pixels
     * uses it to enter reorder mode.
     */
    private boolean draggingSelect;
    /**
     * True from a press inside the hand area until the pointer is released.
     */
    private boolean touchingCards;
    /**
     * Hand index under the initial press.
     */
    private int touchStartIndex;
    /**
     * Set when the local player leads holding code 0. submitPlay then demands that code in the
     * first play.
     */
    private boolean mustLeadLowest;
    /**
     * Enables the lowest-card lead rule in startRound.
     */
    public boolean cfg_firstTurnRule;
    /**
     * Single instance handed out by getInstance.
     */
    public static TableScreen instance = null;
    /**
     * Set after played cards are painted. It tells onTick to keep animating them until the last
     * one settles.
     */
    private boolean flipped;
    /**
     * Card sizes are static and shared by every instance. layout sets them and clears zeroes them.
     */
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;
    /**
     * Issues command 20, which leaves reorder mode.
     */
    private MenuItem cancelMoveCommand;
    /**
     * Issues command 21, which asks for confirmation before passing.
     */
    private MenuItem passCommand;

    static {
        // Registers the class and seeds the shared random generator when the class loads.
        Static.regClass(76);
        initStatics();
    }

    public static void initStatics() {
        // Seeds the shared generator that scatters played cards around the table center.
        Util.random.setSeed(System.currentTimeMillis());
    }

    public static TableScreen getInstance() {
        // Built on first use. clears drops it, so the next call creates a fresh screen.
        if (instance == null) {
            instance = new TableScreen();
        }
        return instance;
    }

    /**
     * Empties the table, selection and revealed cards and clears the turn before the base reset
     * runs.
     */
    public final void reset() {
        playedCards = new Vector();
        playedType = -1;
        playedCodes = new byte[0];
        activeCardGroup = -1;
        selectedCards = new byte[0];
        selectedType = -1;
        turn = -1;
        extraCards = new Vector();
        super.reset();
    }

    /**
     * Exchange sort by ascending value, done in place on the Vector: slot i is swapped with any
     * later card of lower value. For values 5, 2, 9 the first pass swaps 5 and 2, giving 2, 5, 9,
     * and no other pair needs swapping.
     */
    private static void sortCards(Vector vector) {
        int size = vector.size();

        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                Card ci = (Card) vector.elementAt(i);
                Card cj = (Card) vector.elementAt(j);

                if (ci.value > cj.value) {
                    Object tmp = vector.elementAt(i);
                    vector.setElementAt(vector.elementAt(j), i);
                    vector.setElementAt(tmp, j);
                }
            }
        }
    }

    /**
     * Every command, whether handled here or not, is then passed to the base screen.
     */
    public final void onCommand(int cmd, int entryIndex) {
        switch (cmd) {
            case 20:
                // leave card reordering
                reorderSourceIndex = -1;
                break;

            case 21:
                // The confirm dialog is created with code 70, which the next case handles, so a
                // pass is only sent once the player agrees.
                main.GameCanvas.showConfirm(Texts.passConfirm, 70);
                break;

            case 70:
                // Clearing the turn hides the local softkeys and countdown until the server names
                // the next player.
                turn = -1;
                mustLeadLowest = false;

                // send pass message
                GameClient.getInstance().sendPass();
                main.GameCanvas.closeDialog();
                break;
        }

        super.onCommand(cmd, entryIndex);

    }

    public TableScreen() {
        super();
        cancelMoveCommand = new MenuItem(Texts.cancelLabel, 20);
        // Both entries are built once and reused by onTick and the server event handlers.
        passCommand = new MenuItem(Texts.passLabel, 21);

        // Reorder mode starts off, and the lead rule is enabled by default.
        flipped = false;
        reorderSourceIndex = -1;
        draggingSelect = false;
        touchingCards = false;
        touchStartIndex = 0;
        mustLeadLowest = false;
        cfg_firstTurnRule = true;

        // Sets the static card sizes before any hand layout reads them.
        layout();
    }

    private void layout() {
        // The default rest line sits just above the softkey bar. Narrow screens replace it with
        // one 10 pixels higher, measured from canvasHeight instead.
        handBottomY = main.GameCanvas.height - (main.GameCanvas.softkeyHeight);
        // Screens under 150 pixels wide use small cards; a width of 128 gives 26 by 32.
        if (main.GameCanvas.width < 150) {
            CARD_WIDTH = 26;
            CARD_HEIGHT = 32;
            handBottomY = main.GameCanvas.canvasHeight - main.GameCanvas.softkeyHeight - 10;
        } else {
            CARD_WIDTH = 54;
            CARD_HEIGHT = 72;
        }

        // A scale of 2 overrides both branches above.
        if (Config.scale == 2) {
            CARD_WIDTH = 144;
            CARD_HEIGHT = 194;
        }
    }

    public final void onEnter() {
        super.onEnter();
        // Sizes are recomputed on entry in case the canvas changed while another screen was shown.
        layout();

        if (GameScreen.playing) {
            layoutHand(false);
        } else {
            // With no round in play, the played cards are dropped so nothing stale is painted.
            playedCards = null;
        }
    }

    public final void clearState() {
        reset();
        super.clearState();
    }

    /**
     * Toggle selection on hand[activeCardGroup].
     */
    private void toggleSelectedCard() {
        ((Card) this.hand.elementAt(activeCardGroup)).selected = !((Card) this.hand.elementAt(activeCardGroup)).selected;

        // The selection is read back from the hand each time, so selectedCards and selectedType
        // always match the raised cards.
        this.selectedCards = this.getSelectedCards();
        this.selectedType = CardRules.comboType(selectedCards);

        if (selectedType != -1) {
            // Only a recognized combo gets a notice naming it.
            GameScreen.showNotice(Texts.comboNames[selectedType], 10, -1);
        }

        layoutHand(false);
    }

    /**
     * Validates the selected cards and sends them as a play.
     */
    protected final void submitPlay() {
        // The base call runs first. The checks below can still refuse the play and return before
        // anything is sent.
        super.submitPlay();

        // the first play must include the lowest card
        boolean success;

        // Code 0 is the lowest card, and sortCards puts it first. When the leader was dealt it,
        // the first play must contain it, and the rule is dropped once met.
        if (mustLeadLowest) {
            success = false;
            byte target = 0;

            for (int idx = 0; idx < selectedCards.length; idx++) {
                if (selectedCards[idx] == target) success = true;
            }

            if (!success) {
                GameScreen.showPlayerNotice(GameMidlet.localPlayer.id, Texts.mustPlayLowest);
                return;
            } else {
                mustLeadLowest = false;
            }
        }

        // the play must beat the cards on the table
        if (playedCards != null && playedCards.size() != 0) {
            // Both arrays are sorted, so each case below compares the same position in the new
            // selection and in the table codes.
            switch (playedType) {
                // A table of type -1 is beaten by any recognized selection. An unrecognized
                // selection falls through to the single-card checks.
                case -1:
                    if (selectedType != -1) {
                        success = true;
                        break;
                    }
                    // falls through
                case 0:
                    // A lone card beats the table only with a higher code, e.g. 17 over 12.
                    if (selectedType == 0 && selectedCards[0] > playedCodes[0]) {
                        success = true;
                        break;
                    }
                    // the top rank can also be cut by combos 4 to 6
                    if (playedCodes[0] / 4 == 12 && (selectedType == 4 || selectedType == 5 || selectedType == 6)) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 1:
                    // Type 1 needs the same number of cards and a higher last code, which is the
                    // highest of each sorted run.
                    if (selectedType == 1 && selectedCards.length == playedCodes.length
                            && selectedCards[selectedCards.length - 1] > playedCodes[playedCodes.length - 1]) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 2:
                    if (selectedType == 2 && selectedCards[1] > playedCodes[1]) {
                        success = true;
                        break;
                    }
                    // The same 48-to-51 check lets types 5 and 6 beat a type 2 whose first code is
                    // in that range.
                    if (playedCodes[0] / 4 == 12 && (selectedType == 6 || selectedType == 5)) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 3:
                    if (selectedType == 3 && selectedCards[2] > playedCodes[2]) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 4:
                    // && binds tighter than ||. So type 4 falls to a type 4 with a higher sixth
                    // code, or to any type 5 or 6.
                    if (selectedType == 4 && selectedCards[5] > playedCodes[5] || selectedType == 6 || selectedType == 5) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 5:
                    // Type 5 yields only to another type 5 with a higher eighth code.
                    if (selectedType == 5 && selectedCards[7] > playedCodes[7]) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                case 6:
                    // Type 6 falls to a type 6 with a higher fourth code, or to any type 5.
                    if (selectedType == 6 && selectedCards[3] > playedCodes[3] || selectedType == 5) {
                        success = true;
                        break;
                    }
                    success = false;
                    break;
                default:
                    success = false;
                    break;
            }

            // A failed check leaves the selection and turn unchanged, so the player can choose
            // again.
            if (!success) {
                GameScreen.showPlayerNotice(GameMidlet.localPlayer.id, Texts.cannotBeat);
                return;
            }
        }

        // After sending, the turn is cleared locally. The cards leave the hand only when
        // showPlayed reports the play.
        GameClient.getInstance().sendPlay(selectedCards);
        turn = -1;
        rightSoftkey = null;
    }

    /**
     * @param selected new selection state of the active card
     */
    private void setSelected(boolean selected) {
        ((Card) this.hand.elementAt(activeCardGroup)).selected = selected;

        // Same refresh as in toggleSelectedCard, but no combo notice is shown here.
        this.selectedCards = this.getSelectedCards();
        this.selectedType = CardRules.comboType(selectedCards);

        // Animated layout: the raised or lowered card glides to its new height over later ticks.
        layoutHand(false);
    }

    /**
     * Moves the cursor, or the card being reordered, by the given step.
     *
     * @param move direction
     */
    private void moveSelection(int move) {

        // if we are moving a card
        if (reorderSourceIndex != -1) {

            // swap card in hand, staying inside the hand
            if (reorderSourceIndex + move >= 0 && reorderSourceIndex + move < hand.size()) {
                // Swapping with the neighbour moves the card one slot per call; moving index 3 by
                // -1 puts it at 2 and the old card at 3. Steps past either end are ignored.
                // layoutHand(true) then snaps every card to its slot using the current spacing.
                Card tmp = (Card) hand.elementAt(reorderSourceIndex + move);

                hand.setElementAt(hand.elementAt(reorderSourceIndex), reorderSourceIndex + move);
                hand.setElementAt(tmp, reorderSourceIndex);

                // update our selection
                reorderSourceIndex = reorderSourceIndex + move;

                // reflect it
                activeCardGroup = reorderSourceIndex;
            }

            // re-layout
            layoutHand(true);
        } else {

            // go down the hand
            activeCardGroup += move;
            // The cursor wraps: with five cards, stepping +1 from index 4 gives 0, and -1 from 0
            // gives 4.
            if (activeCardGroup >= hand.size()) {
                activeCardGroup = 0;
            }

            if (activeCardGroup < 0) {
                activeCardGroup = hand.size() - 1;
            }
        }
    }

    public final void onUpdate() {
        super.onUpdate();

        if (GameScreen.playing) {
            int total = hand.size();
            // handle touch input
            if (hand != null && total > 0) {

                // pointer pressed over the hand
                if (main.GameCanvas.pointerPressed && main.GameCanvas.isPointerIn(handCenterX - CARD_WIDTH / 2,
                        handBottomY - (CARD_HEIGHT / 2) - 30, cardSpacing * (total - 1) + CARD_WIDTH,
                        CARD_HEIGHT + 15)) {
                    // The press landed in a box spanning the first card's left edge to the last
                    // card's right edge, cardSpacing * (total - 1) + CARD_WIDTH wide, starting 30
                    // pixels above the cards' top half.
                    touchingCards = true;
                    // Clearing the flag keeps later checks from acting on the same press.
                    main.GameCanvas.pointerPressed = false;

                    // Index of the pressed card. With handCenterX 48, CARD_WIDTH 54 and spacing
                    // 12, the left edge is 21, so a press at x 100 gives (100 - 21) / 12 = 6. The
                    // last card is wider than one step, so presses on its right part are clamped.
                    touchStartIndex = (main.GameCanvas.pressX - (handCenterX - CARD_WIDTH / 2)) / cardSpacing;
                    if (touchStartIndex >= total) {
                        touchStartIndex = total - 1;
                    }
                    draggingSelect = true;
                    activeCardGroup = touchStartIndex;
                }

                // dragging over the hand
                if (touchingCards) {
                    int offX = main.GameCanvas.dragDx();
                    int offY = main.GameCanvas.dragDy();

                    if (main.GameCanvas.pointerDragged) {
                        // a vertical drag selects or deselects the card
                        if (offY > 10) {
                            setSelected(true);
                        } else if (offY < -10) {
                            setSelected(false);
                        } else if (Util.abs(offX) > 10) {
                            // The first horizontal move over 10 pixels enters reorder mode for the
                            // pressed card.
                            if (draggingSelect) {
                                reorderSourceIndex = activeCardGroup;
                            }

                            draggingSelect = false;
                            // Hand slot under the pointer, computed the same way as for the press.
                            int moveTo = (main.GameCanvas.pointerX - (handCenterX - CARD_WIDTH / 2)) / cardSpacing;

                            if (activeCardGroup != moveTo) {
                                if (reorderSourceIndex != -1) {

                                    // The dragged card moves one slot per update toward the
                                    // pointer, so a long drag is spread over several updates.
                                    if (moveTo < reorderSourceIndex) {
                                        moveSelection(-1);
                                    } else if (moveTo > reorderSourceIndex) {
                                        moveSelection(1);
                                    }

                                    //reflect tapped group
                                    activeCardGroup = reorderSourceIndex;
                                    draggingSelect = true;
                                    // Returning skips the clamp and relayout below, which
                                    // moveSelection has already done.
                                    return;
                                } else {
                                    draggingSelect = false;
                                }
                            }

                            // Outside reorder mode, the cursor follows the pointer. It is clamped
                            // to the hand, since the pointer may leave it.
                            activeCardGroup = moveTo;

                            if (activeCardGroup < 0) {
                                activeCardGroup = 0;
                            }

                            if (activeCardGroup >= hand.size()) {
                                activeCardGroup = hand.size() - 1;
                            }

                            layoutHand(true);
                        }
                    }

                    // pointer released, leave reorder mode
                    if (main.GameCanvas.pointerReleased) {
                        touchingCards = false;
                        reorderSourceIndex = -1;

                        // a tap without movement toggles the card
                        if (Util.abs(offX) <= 10 && Util.abs(offY) <= 10) {
                            setSelected(!((Card) hand.elementAt(activeCardGroup)).selected);
                        }
                    }
                }
            }

            // pick cards by doing move left and right
            if (main.GameCanvas.isKeyPressed(6)) {
                moveSelection(1);
            } else if (main.GameCanvas.isKeyPressed(4)) {
                moveSelection(-1);
            }

            // leave reorder mode, or toggle the card
            if (main.GameCanvas.isKeyPressed(2) && total > 0) {
                if (reorderSourceIndex != -1) {
                    reorderSourceIndex = -1;
                    layoutHand(true);
                    return;
                } else {
                    toggleSelectedCard();
                    // toggleSelectedCard recomputes the targets, and this second layout snaps the
                    // cards straight onto them.
                    layoutHand(true);
                }
            }

            // Key 8 lowers a raised card. Otherwise it puts the cursor card into reorder mode.
            if (main.GameCanvas.isKeyPressed(8) && total > 0) {
                Card sel = (Card) hand.elementAt(activeCardGroup);

                // remove selection if there
                if (sel.selected) {
                    toggleSelectedCard();
                    layoutHand(true);
                } else { // put it on move

                    reorderSourceIndex = activeCardGroup;
                    layoutHand(true);
                }
            }
        }
    }

    public final void onTick() {
        super.onTick();

        // animate hand cards
        if (GameScreen.playing && hand != null && hand.size() > 0) {
            // Cards animate from the last one backward. The loop stops at the first card whose
            // animate returns 1, so cards further left wait for it. A return of -1 ends that
            // card's dealing state, letting paintHand show its face.
            for (int idx = hand.size() - 1; idx >= 0; idx--) {
                Card card = (Card) hand.elementAt(idx);

                int state = card.animate();
                if (state == 1) {
                    break;
                } else if (state == -1) {
                    card.dealing = false;
                }
            }

        }

        // turn time ran out, pass for the local player
        if (GameScreen.turnDeadline != 0 && (GameScreen.currentTime = System.currentTimeMillis()) > GameScreen.turnDeadline) {
            // The deadline test above also refreshes currentTime, which paintScreen uses for the
            // countdown. Only a lapse on the local player's turn sends a pass.
            if (turn == GameMidlet.localPlayer.id) {
                GameClient.getInstance().sendPass();
                turn = -1;
            }

            // Zeroing the deadline makes the lapse handling run once per turn.
            GameScreen.turnDeadline = 0;
        }

        // With no round and no result on show, the table is left.
        if (!GameScreen.playing && !GameScreen.showingResult) {
            leaveTable();
            rightSoftkey = null;
            return;
        }

        // assign softkeys if applicable
        if (reorderSourceIndex != -1) {
            // Reorder mode hides every softkey except, in layout mode 0, the cancel entry. It
            // returns early, so the played-card animation waits until the move ends.
            leftSoftkey = null;
            rightSoftkey = null;
            if (main.GameCanvas.layoutMode == 0) {
                middleSoftkey = cancelMoveCommand;
            }
            return;
        } else {
            // roundFinished is set by enableTable.
            if (GameScreen.roundFinished) {
                leftSoftkey = null;
                middleSoftkey = GameScreen.readyCommand;
                rightSoftkey = null;
            } else {
                if (turn == GameMidlet.localPlayer.id) {
                    rightSoftkey = passCommand;

                    // The play entry appears only when the raised cards form a recognized combo.
                    if (getSelectedCards().length > 0) {
                        if (selectedType != -1) {
                            middleSoftkey = GameScreen.playCommand;
                        } else {
                            middleSoftkey = null;
                        }
                    } else {
                        middleSoftkey = null;
                    }
                } else {
                    rightSoftkey = null;
                    middleSoftkey = null;
                }
            }
        }

        // Played cards animate only after paintScreen has drawn them and set flipped.
        if (playedCards == null || !flipped) {
            return;
        }

        // clear flipped status of played list
        for (int idx = 0; idx < playedCards.size(); idx++) {
            Card card = (Card) playedCards.elementAt(idx);

            if (card == null) continue;
            int state = card.animate();

            // clear the flag once the last played card returns 0
            if (idx == playedCards.size() - 1 && state == 0) {
                flipped = false;
            }
        }
    }

    /**
     * With noanim false, the spacing and start x are recomputed and cards glide to new targets
     * over later ticks. With it true, the previous spacing is kept and every card jumps straight
     * to its target.
     */
    private void layoutHand(boolean noanim) {
        // lay down cards
        if (hand.size() > 0) {
            if (!noanim) {
                int spacing = 12;

                if (main.GameCanvas.touchMode) {
                    // Touch mode spreads cards across the width but caps the step at two thirds of
                    // a card. Width 240, CARD_WIDTH 54 and 13 cards give 213 / 13 = 16, under the
                    // cap of 36.
                    spacing = (main.GameCanvas.width - CARD_WIDTH / 2) / hand.size();

                    if (spacing > (CARD_WIDTH / 3) << 1) {
                        spacing = (CARD_WIDTH / 3) << 1;
                    }
                }

                // Without touch, the step is (width - 60) / count + 1, held between 9 and the 12
                // above. For width 240 and 13 cards that is 14, cut to 12.
                cardSpacing = ((main.GameCanvas.width) - 60) / hand.size() + 1;
                if (cardSpacing > spacing) {
                    cardSpacing = spacing;
                }

                if (cardSpacing < 9) {
                    cardSpacing = 9;
                }

                if (main.GameCanvas.touchMode) {
                    cardSpacing = spacing;
                }

                // Centers the row. Width 240, 13 cards, step 12 and CARD_WIDTH 54 give a span of
                // 12 * 13 + 42 = 198. The left edge is then (240 - 198) / 2 = 21, and the first
                // center is 48 after adding half a card.
                handCenterX = ((main.GameCanvas.width) - (cardSpacing * hand.size() + (CARD_WIDTH - cardSpacing))) >> 1;

                handCenterX += CARD_WIDTH / 2;
                if (handCenterX < CARD_WIDTH / 2) {
                    handCenterX = CARD_WIDTH / 2;
                }
            }
        }

        int size = hand.size();
        int x = handCenterX;

        for (int idx = 0; idx < size; idx++) {
            Card crd = (Card) hand.elementAt(idx);

            int y = handBottomY;
            if (crd.selected) {
                // Raised cards sit 8 pixels higher per layout mode step: 8 in mode 0 and 16 in
                // mode 1.
                y -= 8 * (main.GameCanvas.layoutMode + 1);
            }

            crd.targetX = x;
            crd.targetY = y;
            // distance is taken before the reorder shift below, so it measures to the unshifted
            // target.
            crd.distance = Util.distance(crd.x, crd.y, crd.targetX, crd.targetY);

            // shift the card being moved
            if (idx == reorderSourceIndex) {
                // Outside touch mode, the card being moved drops by the same amount a raised card
                // rises.
                if (!main.GameCanvas.touchMode) {
                    crd.targetY += (8 * (main.GameCanvas.layoutMode + 1));
                }
            }

            x += cardSpacing;

            // place cards at their targets without animating
            if (noanim) {
                crd.x = crd.targetX;
                crd.y = crd.targetY;
            }
        }
    }

    public final void paint(Graphics canvas) {
        // The table is drawn first, then the base paint runs over it.
        paintScreen(canvas);
        super.paint(canvas);
    }

    public final void paintPlayers(Graphics canvas) {
        for (int idx = 0; idx < GameScreen.playerCount; idx++) {
            Player player = (Player) GameScreen.players.elementAt(idx);

            if (player.id != -1) {
                // During a round the local player's cards are left to paintHand; after it, they
                // are drawn like everyone else's.
                if (player.id != GameMidlet.localPlayer.id || !GameScreen.playing) {
                    player.paintCards(canvas, player.posX, player.posY, false);
                }

                player.paintAvatar(canvas, player.posX, player.posY);//player
                // The badge sits 50 pixels above the player's position.
                GameScreen.paintPlayerBadge(canvas, player.posX, player.posY - 50, 3, player);
            }
        }
    }

    public final void paintScreen(Graphics canvas) {
        super.paintScreen(canvas);

        // render players
        paintPlayers(canvas);

        // draw played cards
        if (GameScreen.playing || GameScreen.showingResult) {
            // On narrow screens every played card is drawn small. Otherwise only the last is drawn
            // in full, and the rest show their edge under their right neighbour.
            if (playedCards != null && playedCards.size() != 0) {
                int len = playedCards.size();

                for (int idx = 0; idx < len; idx++) {
                    Card card = (Card) playedCards.elementAt(idx);

                    if (main.GameCanvas.width < 150) {
                        card.paintSmall(canvas, false);
                    } else {
                        if (idx == len - 1) {
                            card.paintFull(canvas);
                        } else {
                            card.paintEdge(canvas);
                        }
                    }
                }

                // Setting flipped starts the played-card animation in onTick.
                if (!flipped) {
                    flipped = true;
                }
            }
        }

        if (GameScreen.playing || GameScreen.showingResult) {

            // draw player name tags and countdown
            for (int idx1 = 0; idx1 < 4; idx1++) {
                // Four seats are read as fixed entries of GameScreen.players, and an id of -1
                // marks an empty seat.
                Player player = (Player) GameScreen.players.elementAt(idx1);
                if (player.id == -1) continue;

                int paintOffsetY = 0;
                int paintOffsetX = 0;

                // Labels on side 2 move up 80 pixels, side 1 shifts left 10 and side 3 right 10.
                if (GameScreen.seatSides[idx1] == 2) {
                    paintOffsetY = -80;
                }

                if (GameScreen.seatSides[idx1] == 1) {
                    paintOffsetX = -10;
                } else {
                    if (GameScreen.seatSides[idx1] == 3) {
                        paintOffsetX = 10;
                    }
                }

                // dont paint in small screen
                if (main.GameCanvas.width > 160) {
                    main.GameCanvas.nameFont.drawString(canvas, player.getMoney() + " " + Texts.moneyUnit(),
                            GameScreen.seatLabels[GameScreen.seatSides[idx1]].x + paintOffsetX,
                            GameScreen.seatLabels[GameScreen.seatSides[idx1]].y + 5 + paintOffsetY,
                            GameScreen.seatLabels[GameScreen.seatSides[idx1]].anchor);
                }

                // A countdown is drawn only for the player to act, and not while the ready entry
                // is showing.
                if (player.id == turn && middleSoftkey != GameScreen.readyCommand) {
                    String timerText = "";
                    if (GameScreen.turnDeadline != 0) {
                        // diff is negative while time remains. With the deadline 12500 ms ahead it
                        // is -12, since integer division truncates toward zero, and negating it
                        // prints 12.
                        long diff = (GameScreen.currentTime - GameScreen.turnDeadline) / 1000;
                        timerText += -diff;
                    }

                    // the local player's timer sits above the hand
                    int timerY = GameScreen.seatLabels[GameScreen.seatSides[idx1]].y + 13 * Config.scale;
                    int timerX = GameScreen.seatLabels[GameScreen.seatSides[idx1]].x;

                    // Side 2 draws its timer above the hand, 20 scaled pixels over the top of a
                    // resting card.
                    if (GameScreen.seatSides[idx1] == 2) {
                        timerY = handBottomY - CARD_HEIGHT / 2 - 20 * Config.scale;
                    }

                    // timer bg
                    GraphicsUtil.fillRect(timerX - 10 * Config.scale, timerY,
                            20 * Config.scale,
                            Config.lineHeight, 0xFFFCAD, canvas);

                    // timer bg outline
                    canvas.setColor(0x51300);
                    canvas.drawRect(timerX - 10 * Config.scale, timerY,
                            20 * Config.scale,
                            Config.lineHeight);

                    // paint timer
                    main.GameCanvas.smallFont.drawString(canvas,
                            timerText, timerX, timerY + 1, 2);
                }
            }
        }

        // the hand is painted on top of the table
        if (GameScreen.playing) {
            paintHand(canvas);
        }

        // extra cards are drawn here
        if (GameScreen.playing || GameScreen.showingResult) {
            paintExtra(canvas);
        }

        // render notices
        GameScreen.paintNotices(canvas);
        main.GameCanvas.paintDialog(canvas);
    }

    /**
     * @param canvas context graphic
     */
    private void paintHand(Graphics canvas) {
        if (GameScreen.playing) {
            if (hand != null && hand.size() > 0) {
                int handLen = hand.size();
                int cursorX = 0;
                int cursorY = 0;

                for (int idx = 0; idx < handLen; idx++) {
                    Card card = (Card) hand.elementAt(idx);

                    // A face-down placeholder with code -1 stands in for a card still being dealt.
                    // It takes the card's position, so it moves along with the real one.
                    Card render = new Card((byte) -1, false);

                    // copy the card position to the placeholder
                    render.x = card.x;
                    render.y = card.y;

                    // a card still being dealt is drawn as the placeholder
                    if (!card.dealing) {
                        render = (Card) hand.elementAt(idx);
                    }

                    // Narrow screens draw every card small. Otherwise the last card, the moved
                    // card and the one before it, and any raised card are drawn in full. Other
                    // resting cards in a row spaced at most 14 show only their edge, and moving
                    // cards or wider rows use the covered style.
                    if (main.GameCanvas.width < 150) {
                        render.paintSmall(canvas, false);
                    } else {
                        // the last, selected and moved cards are drawn in full
                        if (idx != handLen - 1 && idx != reorderSourceIndex && (!card.selected && idx != reorderSourceIndex - 1 && (render == null || !render.selected))) {

                            // resting cards with narrow spacing
                            if (cardSpacing <= 14 && render.x == render.targetX && render.y == render.targetY) {
                                render.paintEdge(canvas);
                            } else {
                                render.paintCovered(canvas);
                            }
                        } else {
                            render.paintFull(canvas);
                        }
                    }

                    // The cursor sits just above the active card's top edge near its left. It bobs
                    // 2 pixels on frames 5 to 9 of every 10.
                    if (idx == activeCardGroup) {
                        cursorY = render.y;
                        cursorY -= (CARD_HEIGHT / 2);
                        cursorY -= 2;

                        if (main.GameCanvas.frame % 10 > 4) {
                            cursorY += 2;
                        }

                        cursorX = render.x;
                        cursorX -= (CARD_WIDTH / 2);
                        cursorX += (5 * Config.scale);
                    }

                    // draw arrows left and right of the card being moved
                    if (main.GameCanvas.layoutMode == 0 &&
                            idx == reorderSourceIndex && ((main.GameCanvas.frame % 10) > 6) && Config.scale == 1) {
                        // The arrows blink on frames 7 to 9 of every 10, and only in layout mode 0
                        // at scale 1.
                        GraphicsUtil.arrowSprite.draw(0, card.x - 40, card.y - 30, 0, canvas);
                        GraphicsUtil.arrowSprite.draw(0, card.x - 10, card.y - 30, 3, canvas);
                    }
                }

                // The cursor is drawn after every card, so it lies over them, and only in layout
                // mode 0.
                if (main.GameCanvas.layoutMode == 0) {
                    Resources.getInstance().cursorSprite.drawAnchored(0, cursorX,
                            cursorY, 0, Graphics.BOTTOM | Graphics.HCENTER, canvas);
                }
            }
        }
    }

    /**
     * Paints the revealed cards
     *
     * @param canvas context graphic
     */
    private void paintExtra(Graphics canvas) {

        // paint rest of the cards if there
        if (extraCards == null || extraCards.size() == 0) {
            return;
        }

        int len = extraCards.size();

        // Spacing uses the same rule as a played row: (width - 60) / count + 1, capped at 12. The
        // row starts half its width left of centerX, plus 6; centerX 120 and 13 cards give 120 -
        // 78 + 6 = 48.
        int spacing = ((main.GameCanvas.width) - 60) / len + 1;
        if (spacing > 12) {
            spacing = 12;
        }

        int x = main.GameCanvas.centerX - ((spacing * len) >> 1);

        x += 6;

        int y = (main.GameCanvas.height + main.GameCanvas.softkeyHeight) / 2;

        for (int idx = 0; idx < len; idx++) {
            Card card = (Card) extraCards.elementAt(idx);

            // Positions are reassigned on every paint, so these cards never animate.
            card.x = x;
            card.y = y;

            x += (spacing * Config.scale);
            if (main.GameCanvas.width < 150) {
                card.paintSmall(canvas, false);
            } else {
                if (idx == len - 1) {
                    card.paintFull(canvas);
                } else {
                    card.paintEdge(canvas);
                }
            }
        }
    }

    /**
     * Begin new round with dealt hand.
     *
     * @param turnPlayerId first to act
     * @param turnTime turn time limit
     * @param hand     cards dealt to local player
     */
    public final void startRound(int turnPlayerId, byte turnTime, Vector hand) {
        Alerts.notifyPlayer();
        layout();

        super.prepareRound();

        // reinitialize all state
        GameScreen.playing = true;
        mustLeadLowest = false;

        // the first player must lead with the lowest card
        if (cfg_firstTurnRule && turnPlayerId == GameMidlet.localPlayer.id) {
            // The lead rule applies only when the local player leads and actually holds code 0.
            for (int idx = 0; idx < hand.size(); idx++) {
                Card cd = (Card) hand.elementAt(idx);

                if (cd.value == 0) {
                    mustLeadLowest = true;
                    break;
                }
            }
        }

        // clear last played show on the table
        extraCards = null;
        playedCards = new Vector();
        playedType = -1;
        playedCodes = new byte[0];
        GameScreen.roundFinished = false;
        this.hand = hand;

        // sort the card
        sortCards(hand);

        // Every card starts at the table center with dealing set. onTick then deals them out one
        // after another, and paintHand hides each face until that card is done.
        for (int idx = 0; idx < this.hand.size(); idx++) {
            Card cd = (Card) this.hand.elementAt(idx);

            cd.x = main.GameCanvas.centerX;
            cd.y = (main.GameCanvas.height + main.GameCanvas.softkeyHeight) / 2;
            cd.dealing = true;
        }

        for (int idx = 0; idx < GameScreen.playerCount; idx++) {
            GameScreen.players.elementAt(idx);
        }

        // start turn
        GameScreen.turnSeconds = turnTime;
        // turnTime is in seconds; 20 puts the deadline 20000 ms from now.
        GameScreen.turnDeadline = System.currentTimeMillis() + turnTime * 1000;

        // show the pass softkey to the local player
        if (turnPlayerId == GameMidlet.localPlayer.id) {
            rightSoftkey = passCommand;
        }

        // findPlayer must find the leading player, since its name is read without a check.
        PlayerInfo first = GameScreen.findPlayer(turnPlayerId);
        GameScreen.showNotice(first.name + Texts.goesFirst, 20, first.id);

        // clear the cards to beat
        playedType = -1;
        playedCodes = new byte[0];

        // The cursor starts on the third card.
        activeCardGroup = 2;

        turn = turnPlayerId;
        // The hand is laid out last, so the spacing reflects the new card count.
        resetRound();

        // lay out the hand
        layoutHand(false);
    }

    /**
     * Shows the cards a player has played and moves the turn on.
     *
     * @param player     player who play cards
     * @param cards      playing cards
     * @param nextPlayer player whose turn it is now
     */
    public final void showPlayed(int player, byte[] cards, int nextPlayer) {
        // reset first-play rule
        mustLeadLowest = false;
        // A player of -1 leaves the table as it is and only advances the turn.
        if (player != -1) {
            int seat = GameScreen.seatIndexOf(player);
            int side = GameScreen.seatSides[seat];

            int startX = 0;
            int startY = 0;

            // cards enter from the side of the table where the player sits
            switch (side) {
                case 0:
                    startX = main.GameCanvas.centerX;
                    startY = -27;
                    break;
                case 1:
                    startX = -10;
                    startY = (main.GameCanvas.height + main.GameCanvas.softkeyHeight) / 2 - 20;
                    break;
                case 2:
                    startX = main.GameCanvas.centerX;
                    startY = main.GameCanvas.height + main.GameCanvas.softkeyHeight - 20;

                    // the local player's cards leave from the hand
                    for (int idx = hand.size() - 1; idx >= 0; idx--) {
                        Card crd = (Card) hand.elementAt(idx);

                        // The break leaves only the code loop, so the backward scan continues. The
                        // start ends at the matching card with the lowest hand index.
                        for (int idx_2 = 0; idx_2 < cards.length; idx_2++) {
                            if (crd.value == cards[idx_2]) {
                                startX = crd.x;
                                startY = crd.y;
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    startX = main.GameCanvas.width + 10;
                    startY = (main.GameCanvas.height + main.GameCanvas.softkeyHeight) / 2 - 20;
                    break;
                default:
                    break;
            }

            // move the cards on last place
            int centerX = main.GameCanvas.centerX + Util.random.nextInt(20);
            int centerY = main.GameCanvas.height;
            centerY /= 2;
            centerY -= 20 * Config.scale;
            // The landing spot is jittered by up to 19 pixels in x and 24 in y, so successive
            // plays do not stack exactly.
            centerY += Util.random.nextInt(25);

            int count = cards.length;

            int spacing = ((main.GameCanvas.width) - 60) / count + 1;

            if (spacing > 12) {
                spacing = 12;
            }

            // both offset and coord
            int x = spacing * count >> 1;

            // For 3 cards with spacing 12 at scale 1, x is 18 + 6 = 24. The targets are then
            // centerX - 24, - 12 and - 0, laid left to right.
            x += 6;

            // signal table to flip card
            flipped = true;

            playedCards = new Vector();

            // remember last played cards
            playedCodes = cards;

            // build the played cards
            for (int idx_3 = 0; idx_3 < count; idx_3++) {
                Card card = new Card(cards[idx_3]);

                // Cards start fanned out by the hand's cardSpacing from the origin point.
                card.x = startX + idx_3 * cardSpacing;
                card.y = startY;

                card.targetX = centerX - x;
                card.targetY = centerY;
                x -= spacing * Config.scale;

                playedCards.addElement(card);
            }

            // combo type of the cards on the table
            playedType = CardRules.comboType(playedCodes);
        }

        // remove played cards from our hand
        if (player == GameMidlet.localPlayer.id) {
            // After the removal the cursor resets to 0, which keeps activeCardGroup inside the
            // shorter hand.
            removePlayed(cards);
            activeCardGroup = 0;

            layoutHand(false);
        }

        turn = nextPlayer;

        if (turn == GameMidlet.localPlayer.id) {
            // When cards are already raised, the right softkey offers play instead of pass.
            if (getSelectedCards().length == 0) {
                rightSoftkey = passCommand;
            } else {
                rightSoftkey = GameScreen.playCommand;
            }
        } else {
            rightSoftkey = null;
        }

        // A turnSeconds of 0 falls back to 30 seconds.
        if (GameScreen.turnSeconds == 0) {
            GameScreen.turnSeconds = 30;
        }

        // start timer tick
        GameScreen.turnDeadline = System.currentTimeMillis() + GameScreen.turnSeconds * 1000;
    }

    /**
     * Server tells us whose turn is it
     *
     * @param player     player who passed
     * @param nextPlayer player whose turn it is now
     * @param newRound   new turn start
     */
    public final void showTurn(int player, int nextPlayer, boolean newRound) {
        if (newRound) {
            Alerts.notifyPlayer();
        }

        String onDisplay;
        PlayerInfo info = GameScreen.findPlayer(player);

        // findPlayer must find the player. An empty name shows emptyNameNotice at that seat;
        // otherwise the pass label is shown.
        if (info.name.equals("")) {
            onDisplay = Texts.emptyNameNotice;
        } else {
            onDisplay = Texts.passLabel;
        }

        GameScreen.showNotice(onDisplay, 60, info.id);

        turn = nextPlayer;

        // clear best cards
        if (newRound) {
            // An empty table makes the next play skip the beat check in submitPlay.
            playedCards = new Vector();
            playedType = -1;
            playedCodes = new byte[0];
        }

        // toggle user state and popup play or pass options
        if (turn == GameMidlet.localPlayer.id) {
            if (getSelectedCards().length == 0) {
                rightSoftkey = passCommand;
            } else {
                rightSoftkey = GameScreen.playCommand;
            }
        } else {
            rightSoftkey = null;
        }

        // The deadline restarts from the stored turnSeconds.
        GameScreen.turnDeadline = System.currentTimeMillis() + GameScreen.turnSeconds * 1000;
    }

    /**
     * Show extra cards
     *
     * @param player  player who shows up
     * @param cards   cards
     */
    public final void showExtra(int player, byte[] cards) {
        PlayerInfo info = GameScreen.findPlayer(player);
        // Codes are ordered by CardRules.sort before the cards are built, so the row reads in that
        // order.
        CardRules.sort(cards);

        this.extraCards = new Vector();

        for (int idx = 0; idx < cards.length; idx++) {
            extraCards.addElement(new Card(cards[idx]));
        }

        // Revealing the local player's cards empties the hand, so paintHand then draws nothing.
        if (info != null && info.id == GameMidlet.localPlayer.id && hand != null) {
            hand.removeAllElements();
        }
    }

    /**
     * @param player  player
     * @param rank    player rank
     * @param moneyDelta amount added to the player's money
     * @param scoreDelta change to the player's score
     */
    public static void applyScoreChange(int player, byte rank, int moneyDelta, int scoreDelta) {
        // When no player matches, nothing is updated, but the rank notice still shows. rank is
        // 0-based, so rank 0 reads as 1.
        Player target = GameScreen.findPlayer(player);

        if (target != null) {
            target.ready = false;

            // The score is floored at 0, so 3 with a delta of -5 becomes 0. Money is added without
            // a limit.
            int scored = target.score + scoreDelta;

            // cap the value
            if (scored < 0) {
                scored = 0;
            }

            target.setScore(scored);
            target.setMoney(target.getMoney() + moneyDelta);

            // The local player's money is mirrored into GameMidlet.localPlayer.
            if (target.id == GameMidlet.localPlayer.id) {
                GameMidlet.localPlayer.setMoney(target.getMoney());
            }
        }

        // show notification
        GameScreen.showPlayerNotice(player, Texts.rankPrefix + (rank + 1));
    }

    public static void enableTable() {
        // roundFinished makes onTick offer the ready entry.
        GameScreen.roundFinished = true;
    }

    /**
     * Shows a message at the local player.
     *
     * @param str     message
     */
    public final void showMessage(String str) {
        GameScreen.showNotice(str, 100, GameMidlet.localPlayer.id);
        // Setting the turn to the local player also makes the countdown draw at that seat.
        turn = GameMidlet.localPlayer.id;
    }

    /**
     * Ends the round.
     *
     * @param myrank win or lose
     */
    public static void endRound(boolean myrank) {
        Alerts.notifyPlayer();
        // With playing false and no result on show, the next onTick leaves the table.
        GameScreen.playing = false;
    }

    /**
     * @param played card values to remove from the hand
     */
    private void removePlayed(byte played[]) {
        int len = hand.size();

        // Scanning backward lets removeElementAt drop a card without skipping an unvisited index.
        // Every hand card whose code appears in played is removed.
        for (int idx = len - 1; idx >= 0; idx--) {
            Card crd = (Card) hand.elementAt(idx);

            for (int idx_2 = 0; idx_2 < played.length; idx_2++) {
                if (crd.value == played[idx_2]) {
                    hand.removeElementAt(idx);
                }
            }
        }
    }

    /**
     * Return list of selected cards
     *
     * @return values of the selected cards, sorted
     */
    private byte[] getSelectedCards() {
        // A new array is built on each call, taken in hand order and then sorted. It is empty when
        // nothing is raised.
        Vector accum = new Vector();

        int size = hand.size();

        // collect selected cards
        for (int idx = 0; idx < size; idx++) {
            Card card = (Card) hand.elementAt(idx);

            if (card.selected) {
                accum.addElement(card);
            }
        }

        // transfer selected cards
        int count = accum.size();

        byte[] codes = new byte[count];

        for (int idx = 0; idx < accum.size(); idx++) {
            Card card = (Card) accum.elementAt(idx);

            codes[idx] = card.value;
        }

        CardRules.sort(codes);
        return codes;
    }

    public static void clears() {
        // Dropping the instance makes getInstance build a new screen. The card sizes stay 0 until
        // layout runs again.
        TableScreen.instance = null;

        CARD_HEIGHT = 0;
        CARD_WIDTH = 0;
    }
}
