/*
 * Runs the card table screen for the local player, with one shared instance from getInstance and
 * card sizes kept in static fields. Three Vectors of Card hold the state: the player's hand, the
 * trick on the table and the revealed pile. Pointer or key input selects and reorders hand cards;
 * playSelected checks the selection against the trick through CardLogic.getComboType and sends it
 * to GameService. Callbacks such as startGame, onCardsPlayed, onPass, showRemaining and onResult
 * update that state and the turn deadline. Each frame, update animates cards and picks the
 * soft-key commands, and paintScene draws the table.
 */
package app.ui;

import app.ui.main.GameCanvas;
import app.ui.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CardTable extends CardGameScreen
{
    static
    {
        // Runs once when the class loads: it registers the class with Static under 76 and seeds
        // the shared Util.random from the clock, so the jitter onCardsPlayed adds to trick
        // positions varies between runs.
        Static.regClass(76);
        CardTable.initStatics();
    }

    public static void initStatics()
    {
        Util.random.setSeed(System.currentTimeMillis());
    }

    /**
     * Builds the instance lazily; clears sets it back to null, so the next call builds a new one
     * and runs initLayout again through the constructor.
     */
    public static CardTable getInstance()
    {
        if (CardTable.cardTable == null)
        {
            CardTable.cardTable = new CardTable();
        }

        return CardTable.cardTable;
    }

	/**
	 * Empties the trick, the selection, the cursor and the turn (-1 means none), then lets the
	 * superclass reset its own state. handCards itself is left as it is.
	 */
	public final void resetState() 
	{
        this.trickCards = new Vector();
        this.trickType = -1;
        this.trickCodes = new byte[0];
        this.cursor = -1;
        this.handCodes = new byte[0];
        this.selectedType = -1;
        this.turnPlayer = -1;
        this.pileCards = new Vector();
        super.resetState();
    }

    // exchange sort of the cards by their code
    private static void sortByCode(Vector cards)
    {
        // Each pass i moves the smallest remaining code to position i, working in place on the
        // given vector. Example: codes 7,3,5 become 3,7,5 at i=0 (7>3 swaps), then 3,5,7 at i=1
        // (7>5 swaps).
        int size = cards.size();

        for (int i = 0; i < size - 1; ++i)
        {
            for (int j = i + 1; j < size; ++j)
            {
                Card first = (Card)cards.elementAt(i);
                Card second = (Card)cards.elementAt(j);

                if (first.code > second.code)
                {
                    Object swap = cards.elementAt(j);
                    cards.setElementAt(cards.elementAt(i), j);
                    cards.setElementAt(swap, i);
                }
            }
        }
    }

	/**
	 * Handles this screen's actions, then always hands the action to the superclass as well. 20 is
	 * doneCommand's action and drops a held card; 21 is passCommand's action and opens a confirm
	 * dialog that reports back with 70; 70 sends the pass.
	 */
	public final void onAction(int action, int arg) 
	{
        switch (action)
        {
            case 20:
                this.dragIndex = -1;
                break;

            case 21:
                GameCanvas.showConfirm(Texts.passConfirm, 70);
                break;

            case 70:
                // The turn is cleared locally before the server answers, so update stops offering
                // pass and play at once.
                this.turnPlayer = -1;
                this.mustPlay = false;
                GameService.getInstance().pass();
                GameCanvas.closeDialog();
                break;

            default:
                break;
        }

        super.onAction(action, arg);
    }

    /**
     * Chooses card size by screen width: 150 pixels or more gives 54x72, narrower gives 26x32 and
     * puts the hand row 10 pixels higher, measured from fullHeight. Config.scale 2 then overrides
     * both cases with 144x194. The sizes are static, so all instances share them.
     */
    private void initLayout()
    {
        this.handY = GameCanvas.height - GameCanvas.topOffset;

        if (GameCanvas.width >= 150)
        {
            CardTable.cardWidth = 54;
            CardTable.cardHeight = 72;
        }
        else
        {
            CardTable.cardWidth = 26;
            CardTable.cardHeight = 32;
            this.handY = GameCanvas.fullHeight - GameCanvas.topOffset - 10;
        }

        if (Config.scale == 2)
        {
            CardTable.cardWidth = 144;
            CardTable.cardHeight = 194;
        }
    }

    /**
     * Recomputes card sizes after the superclass relayout. While playing, the hand gets new
     * animated targets; otherwise trickCards becomes null, which paintScene and playSelected treat
     * as no trick.
     */
    public final void relayout()
    {
        super.relayout();
        this.initLayout();

        if (CardGameScreen.isPlaying)
        {
            this.layoutHand(false);
        }
        else
        {
            this.trickCards = null;
        }
    }

    public final void clearGame()
    {
        this.resetState();
        super.clearGame();
    }

    /**
     * Flips the card under the cursor, rebuilds the sorted handCodes and its combination type, and
     * names a valid combination on screen. The cursor must be a valid index into handCards.
     */
    private void toggleCurrent()
    {
        ((Card)this.handCards.elementAt(this.cursor)).selected = !((Card)this.handCards.elementAt(this.cursor)).selected;
        this.handCodes = this.collectSelected();
        this.selectedType = CardLogic.getComboType(this.handCodes);

        if (this.selectedType != -1)
        {
            CardGameScreen.showMessage(Texts.comboNames[this.selectedType], 10, -1);
        }

        this.layoutHand(false);
    }

    /**
     * Sends the selection only if it passes two checks. With mustPlay set, it must contain code 0.
     * With a non-empty trick, it must beat that trick by the switch below. With a null or empty
     * trick, any selection is sent; update offers playCommand only for a valid type.
     */
    protected final void playSelected()
    {
        super.playSelected();

        if (this.mustPlay)
        {
            boolean hasLowest = false;

            // Scans the sorted selection for code 0; mustPlay is cleared only once a selection
            // holding it gets through.
            for (int i = 0; i < this.handCodes.length; ++i)
            {
                if (this.handCodes[i] == 0)
                {
                    hasLowest = true;
                }
            }

            if (!hasLowest)
            {
                CardGameScreen.showPlayerMessage(GameMidlet.player.id, Texts.mustPlayLowest);
                return;
            }

            this.mustPlay = false;
        }

        if (this.trickCards != null && this.trickCards.size() != 0)
        {
            byte[] played = this.handCodes;
            byte playedType = this.selectedType;
            byte[] onTable = this.trickCodes;
            boolean beats;

            // compare the selected combination with the one on the table
            switch (this.trickType)
            {
                // With no recorded trick type, any valid combination wins; an invalid one falls
                // through to the single-card rules of case 0.
                case -1:
                    if (playedType != -1)
                    {
                        beats = true;
                        break;
                    }

                // A single loses to a higher single code, e.g. table 20 and played 23 wins, played
                // 18 loses. Types 4, 5 and 6 also beat a single whose code divided by 4 is 12,
                // that is codes 48 to 51.
                case 0:
                    if (playedType == 0 && played[0] > onTable[0])
                    {
                        beats = true;
                        break;
                    }

                    if (onTable[0] / 4 == 12 && (playedType == 4 || playedType == 5 || playedType == 6))
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                case 1:
                    // Same type and equal length are needed, and then the last code of each array
                    // decides.
                    if (playedType == 1 && played.length == onTable.length && played[played.length - 1] > onTable[onTable.length - 1])
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                // Types 2, 3, 4 and 5 compare the code at index 1, 2, 5 and 7, so both arrays must
                // hold at least that many codes plus one. Types 6 and 5 also beat a type 2 whose
                // first table code divided by 4 is 12.
                case 2:
                    if (playedType == 2 && played[1] > onTable[1])
                    {
                        beats = true;
                        break;
                    }

                    if (onTable[0] / 4 == 12 && (playedType == 6 || playedType == 5))
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                case 3:
                    if (playedType == 3 && played[2] > onTable[2])
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                case 4:
                    // Any type 6 or type 5 beats a type 4, whatever its codes.
                    if (playedType == 4 && played[5] > onTable[5] || playedType == 6 || playedType == 5)
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                case 5:
                    if (playedType == 5 && played[7] > onTable[7])
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                case 6:
                    // A type 5 beats any type 6; a type 6 must have a higher code at index 3.
                    if (playedType == 6 && played[3] > onTable[3] || playedType == 5)
                    {
                        beats = true;
                        break;
                    }

                    beats = false;
                    break;

                // Unknown trick types cannot be beaten.
                default:
                    beats = false;
                    break;
            }

            // On failure a message is shown, nothing is sent and the selection stays raised, so
            // the player can change it.
            if (!beats)
            {
                CardGameScreen.showPlayerMessage(GameMidlet.player.id, Texts.cannotBeat);
                return;
            }
        }

        // The hand is not trimmed here; removeFromHand runs only when onCardsPlayed reports this
        // player's play.
        GameService.getInstance().playCards(this.handCodes);
        this.turnPlayer = -1;
        this.rightCommand = null;
    }

    /**
     * Sets the selection to an explicit state, as the drag gestures need, and unlike toggleCurrent
     * shows no combination name.
     */
    private void selectCard(boolean raised)
    {
        ((Card)this.handCards.elementAt(this.cursor)).selected = raised;
        this.handCodes = this.collectSelected();
        this.selectedType = CardLogic.getComboType(this.handCodes);
        this.layoutHand(false);
    }

    /**
     * With no held card, the cursor steps and wraps, e.g. from the last card +1 gives 0 and from 0
     * -1 gives the last card, and no positions change. With a held card, it swaps with its
     * neighbour and the cursor follows; at either end nothing moves, and the hand is snapped to
     * its targets.
     */
    private void moveCursor(int step)
    {
        if (this.dragIndex == -1)
        {
            this.cursor += step;

            if (this.cursor >= this.handCards.size())
            {
                this.cursor = 0;
            }

            if (this.cursor < 0)
            {
                this.cursor = this.handCards.size() - 1;
                return;
            }
        }
        else
        {
            // swap the moved card with its neighbour
            if (this.dragIndex + step >= 0 && this.dragIndex + step < this.handCards.size())
            {
                Card neighbour = (Card)this.handCards.elementAt(this.dragIndex + step);
                this.handCards.setElementAt(this.handCards.elementAt(this.dragIndex), this.dragIndex + step);
                this.handCards.setElementAt(neighbour, this.dragIndex);
                this.dragIndex += step;
                this.cursor = this.dragIndex;
            }

            this.layoutHand(true);
        }
    }

    /**
     * While playing, reads the pointer first and then key codes 6 and 4 (step the cursor), 2 (drop
     * a held card or toggle) and 8 (hold the cursor card, or deselect it if raised).
     */
    public final void handleInput()
    {
        super.handleInput();

        if (CardGameScreen.isPlaying)
        {
            int size = this.handCards.size();

            if (this.handCards != null && size > 0)
            {
                // The hit box starts half a card left of handX and is cardStep*(size-1)+cardWidth
                // wide, e.g. 12*9+54 = 162 for ten cards. Vertically it starts 30 pixels above the
                // top of the cards and is cardHeight+15 tall.
                if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.handX - CardTable.cardWidth / 2, this.handY - CardTable.cardHeight / 2 - 30, this.cardStep * (size - 1) + CardTable.cardWidth, CardTable.cardHeight + 15))
                {
                    this.selecting = true;
                    GameCanvas.pointerPressed = false;
                    // Maps the press to a card index, e.g. left edge 40, press at 100 and step 12
                    // give card 5. The press lies inside the box, so the index is never negative.
                    this.dragStart = (GameCanvas.pressX - (this.handX - CardTable.cardWidth / 2)) / this.cardStep;

                    // the last card is wider than the step between cards
                    if (this.dragStart >= size)
                    {
                        this.dragStart = size - 1;
                    }

                    // dragging marks a fresh press: the first horizontal move turns the pressed
                    // card into the held card, so a sideways drag carries it along.
                    this.dragging = true;
                    this.cursor = this.dragStart;
                }

                if (this.selecting)
                {
                    int deltaX = GameCanvas.dragDeltaX();
                    int deltaY = GameCanvas.dragDeltaY();

                    if (GameCanvas.pointerDragged)
                    {
                        // A vertical move over 10 pixels sets the card's selection according to
                        // the sign of deltaY; a horizontal move over 10 pixels then moves the
                        // cursor or the held card.
                        if (deltaY > 10)
                        {
                            this.selectCard(true);
                        }
                        else if (deltaY < -10)
                        {
                            this.selectCard(false);
                        }
                        else if (Util.abs(deltaX) > 10)
                        {
                            if (this.dragging)
                            {
                                this.dragIndex = this.cursor;
                            }

                            this.dragging = false;
                            int target = (GameCanvas.pointerX - (this.handX - CardTable.cardWidth / 2)) / this.cardStep;

                            // With a held card, the card moves only one slot per frame toward the
                            // pointer column, so a long drag takes several frames to catch up.
                            if (this.cursor != target)
                            {
                                if (this.dragIndex != -1)
                                {
                                    if (target < this.dragIndex)
                                    {
                                        this.moveCursor(-1);
                                    }
                                    else if (target > this.dragIndex)
                                    {
                                        this.moveCursor(1);
                                    }

                                    this.cursor = this.dragIndex;
                                    this.dragging = true;
                                    return;
                                }

                                this.dragging = false;
                            }

                            // With no held card, the cursor jumps straight to the pointer column,
                            // clamped to the hand, e.g. -2 becomes 0.
                            this.cursor = target;

                            if (this.cursor < 0)
                            {
                                this.cursor = 0;
                            }

                            if (this.cursor >= this.handCards.size())
                            {
                                this.cursor = this.handCards.size() - 1;
                            }

                            this.layoutHand(true);
                        }
                    }

                    // Release ends the gesture and drops any held card. A tap that moved no more
                    // than 10 pixels on either axis toggles the card.
                    if (GameCanvas.pointerReleased)
                    {
                        this.selecting = false;
                        this.dragIndex = -1;

                        if (Util.abs(deltaX) <= 10 && Util.abs(deltaY) <= 10)
                        {
                            this.selectCard(!((Card)this.handCards.elementAt(this.cursor)).selected);
                        }
                    }
                }
            }

            if (GameCanvas.isKeyPressed(6))
            {
                this.moveCursor(1);
            }
            else if (GameCanvas.isKeyPressed(4))
            {
                this.moveCursor(-1);
            }

            if (GameCanvas.isKeyPressed(2) && size > 0)
            {
                // With a card held, key code 2 only drops it and skips the toggle.
                if (this.dragIndex != -1)
                {
                    this.dragIndex = -1;
                    this.layoutHand(true);
                    return;
                }

                this.toggleCurrent();
                this.layoutHand(true);
            }

            if (GameCanvas.isKeyPressed(8) && size > 0)
            {
                Card card = (Card)this.handCards.elementAt(this.cursor);

                if (card.selected)
                {
                    this.toggleCurrent();
                    this.layoutHand(true);
                    return;
                }

                // Key code 8 on an unselected card holds it, so later cursor steps carry it along
                // through moveCursor.
                this.dragIndex = this.cursor;
                this.layoutHand(true);
            }
        }
    }

    /**
     * Animates the hand, checks the turn timer, picks the soft-key commands and steps the trick
     * animation, in that order.
     */
    public final void update()
    {
        super.update();

        if (CardGameScreen.isPlaying && this.handCards != null && this.handCards.size() > 0)
        {
            // Walks from the last card back and stops at the first whose move returns 1, so cards
            // before it wait and dealt cards settle from the right end.
            for (int i = this.handCards.size() - 1; i >= 0; --i)
            {
                Card card = (Card)this.handCards.elementAt(i);
                int state = card.move();

                if (state == 1)
                {
                    break;
                }

                // the card has arrived, show its face
                if (state == -1)
                {
                    card.faceDown = false;
                }
            }
        }

        // When the deadline passes on this player's turn, a pass is sent automatically. The
        // deadline is then zeroed so this fires only once. now is refreshed only here and feeds
        // the countdown in paintScene.
        if (CardGameScreen.turnDeadline != 0L)
        {
            CardGameScreen.now = System.currentTimeMillis();

            if (CardGameScreen.now > CardGameScreen.turnDeadline)
            {
                if (this.turnPlayer == GameMidlet.player.id)
                {
                    GameService.getInstance().pass();
                    this.turnPlayer = -1;
                }

                CardGameScreen.turnDeadline = 0L;
            }
        }

        // With no game shown, idle handling replaces everything below, including the trick
        // animation.
        if (!CardGameScreen.isPlaying && !CardGameScreen.isViewing)
        {
            this.updateIdle();
            this.rightCommand = null;
            return;
        }

        // While a card is held, the only command is done, and only when inputMode is 0.
        if (this.dragIndex != -1)
        {
            this.leftCommand = null;
            this.rightCommand = null;

            if (GameCanvas.inputMode == 0)
            {
                this.centerCommand = this.doneCommand;
            }

            return;
        }

        if (CardGameScreen.isFinished)
        {
            this.leftCommand = null;
            this.centerCommand = CardGameScreen.readyCommand;
            this.rightCommand = null;
        }
        else if (this.turnPlayer == GameMidlet.player.id)
        {
            this.rightCommand = this.passCommand;

            if (this.collectSelected().length > 0)
            {
                if (this.selectedType != -1)
                {
                    this.centerCommand = CardGameScreen.playCommand;
                }
                else
                {
                    this.centerCommand = null;
                }
            }
            else
            {
                this.centerCommand = null;
            }
        }
        else
        {
            this.rightCommand = null;
            this.centerCommand = null;
        }

        // paintScene sets trickPending again each time it draws a non-empty trick, so the trick
        // cards keep being stepped while they are shown.
        if (this.trickCards != null && this.trickPending)
        {
            for (int i = 0; i < this.trickCards.size(); ++i)
            {
                Card card = (Card)this.trickCards.elementAt(i);

                if (card != null)
                {
                    int state = card.move();

                    if (i == this.trickCards.size() - 1 && state == 0)
                    {
                        this.trickPending = false;
                    }
                }
            }
        }
    }

    /**
     * Sets each card's target. snap=false recomputes spacing and the row start from hand size and
     * lets cards animate; snap=true keeps the spacing and moves the cards straight to their
     * targets.
     */
    private void layoutHand(boolean snap)
    {
        if (this.handCards.size() > 0 && !snap)
        {
            int cardSpacing = 12;

            if (GameCanvas.touchScreen)
            {
                // On touch screens spacing divides the width among the cards, capped at two thirds
                // of a card, 36 for 54-wide cards, and it then replaces cardStep with no 9-pixel
                // floor.
                cardSpacing = (GameCanvas.width - CardTable.cardWidth / 2) / this.handCards.size();

                if (cardSpacing > CardTable.cardWidth / 3 << 1)
                {
                    cardSpacing = CardTable.cardWidth / 3 << 1;
                }
            }

            // Example without touch: width 240 and 13 cards give 180/13+1 = 14, capped at 12. The
            // row is then 12*13+42 = 198 wide, and handX = (42>>1)+27 = 48.
            this.cardStep = (GameCanvas.width - 60) / this.handCards.size() + 1;

            if (this.cardStep > cardSpacing)
            {
                this.cardStep = cardSpacing;
            }

            if (this.cardStep < 9)
            {
                this.cardStep = 9;
            }

            if (GameCanvas.touchScreen)
            {
                this.cardStep = cardSpacing;
            }

            int rowWidth = this.cardStep * this.handCards.size() + (CardTable.cardWidth - this.cardStep);
            this.handX = (GameCanvas.width - rowWidth >> 1) + CardTable.cardWidth / 2;

            if (this.handX < CardTable.cardWidth / 2)
            {
                this.handX = CardTable.cardWidth / 2;
            }
        }

        int size = this.handCards.size();
        int x = this.handX;

        for (int i = 0; i < size; ++i)
        {
            Card card = (Card)this.handCards.elementAt(i);
            int lift = 0;

            if (card.selected)
            {
                // Selected cards rise 8 pixels per input mode step, e.g. 8 at inputMode 0 and 16
                // at inputMode 1. A held card on non-touch screens is pushed down by the same
                // amount.
                lift = -8 * (GameCanvas.inputMode + 1);
            }

            card.targetX = x;
            card.targetY = this.handY + lift;
            card.distance = Util.distance(card.x, card.y, card.targetX, card.targetY);

            if (i == this.dragIndex && !GameCanvas.touchScreen)
            {
                card.targetY += 8 * (GameCanvas.inputMode + 1);
            }

            x += this.cardStep;

            if (snap)
            {
                card.x = card.targetX;
                card.y = card.targetY;
            }
        }
    }

    /**
     * The scene is drawn first, so the superclass paint draws on top of it.
     */
    public final void paint(Graphics g)
    {
        this.paintScene(g);
        super.paint(g);
    }

    /**
     * Skips empty seats (id -1). The own avatar is not drawn while playing, but status and info,
     * 50 pixels above, are drawn for every occupied seat.
     */
    public final void paintPlayers(Graphics g)
    {
        for (int i = 0; i < CardGameScreen.playerCount; ++i)
        {
            Player player = (Player)CardGameScreen.players.elementAt(i);

            if (player.id != -1)
            {
                if (player.id != GameMidlet.player.id || !CardGameScreen.isPlaying)
                {
                    player.paintAvatar(g, player.x, player.y, false);
                }

                player.paintStatus(g, player.x, player.y);
                CardGameScreen.drawPlayerInfo(g, player.x, player.y - 50, 3, player);
            }
        }
    }

    /**
     * Later steps draw over earlier ones: base scene, players, trick, money and timers, hand,
     * pile, effects, overlay.
     */
    public final void paintScene(Graphics g)
    {
        super.paintScene(g);
        this.paintPlayers(g);

        if (CardGameScreen.isPlaying || CardGameScreen.isViewing)
        {
            if (this.trickCards != null && this.trickCards.size() != 0)
            {
                int size = this.trickCards.size();

                // On narrow screens every trick card is small; otherwise all but the last are
                // drawn as slices and the last one in full.
                for (int i = 0; i < size; ++i)
                {
                    Card card = (Card)this.trickCards.elementAt(i);

                    if (GameCanvas.width < 150)
                    {
                        card.paintSmall(g, false);
                    }
                    else if (i == size - 1)
                    {
                        card.paintFull(g);
                    }
                    else
                    {
                        card.paintSlice(g);
                    }
                }

                if (!this.trickPending)
                {
                    this.trickPending = true;
                }
            }
        }

        if (CardGameScreen.isPlaying || CardGameScreen.isViewing)
        {
            // Covers the first four entries of players, not playerCount, and places money text and
            // the turn timer at each seat's anchor.
            for (int i = 0; i < 4; ++i)
            {
                Player player = (Player)CardGameScreen.players.elementAt(i);

                if (player.id != -1)
                {
                    int offsetY = 0;
                    int offsetX = 0;

                    if (CardGameScreen.seatPositions[i] == 2)
                    {
                        offsetY = -80;
                    }

                    if (CardGameScreen.seatPositions[i] == 1)
                    {
                        offsetX = -10;
                    }
                    else if (CardGameScreen.seatPositions[i] == 3)
                    {
                        offsetX = 10;
                    }

                    if (GameCanvas.width > 160)
                    {
                        GameCanvas.textFont.drawText(g, String.valueOf(player.getMoney()) + " " + Texts.currencyUnit(), CardGameScreen.seatAnchors[CardGameScreen.seatPositions[i]].x + offsetX, CardGameScreen.seatAnchors[CardGameScreen.seatPositions[i]].y + 5 + offsetY, CardGameScreen.seatAnchors[CardGameScreen.seatPositions[i]].anchor);
                    }

                    if (player.id == this.turnPlayer && this.centerCommand != CardGameScreen.readyCommand)
                    {
                        String timerText = "";

                        if (CardGameScreen.turnDeadline != 0L)
                        {
                            // Counts whole seconds left, e.g. a deadline 12,500 ms ahead gives
                            // -12500/1000 = -12, shown as 12. Java division truncates toward zero.
                            long seconds = (CardGameScreen.now - CardGameScreen.turnDeadline) / 1000L;
                            timerText = timerText + (-seconds);
                        }

                        int boxX = CardGameScreen.seatAnchors[CardGameScreen.seatPositions[i]].x;
                        int boxY = CardGameScreen.seatAnchors[CardGameScreen.seatPositions[i]].y + 13 * Config.scale;

                        // Seat position 2 gets its timer just above the hand row instead of at its
                        // anchor.
                        if (CardGameScreen.seatPositions[i] == 2)
                        {
                            boxY = this.handY - CardTable.cardHeight / 2 - 20 * Config.scale;
                        }

                        GraphicsUtil.fillBox(boxX - 10 * Config.scale, boxY, 20 * Config.scale, Config.textHeight, 16776365, g);
                        g.setColor(332544);
                        g.drawRect(boxX - 10 * Config.scale, boxY, 20 * Config.scale, Config.textHeight);
                        GameCanvas.numberFont.drawText(g, timerText, boxX, boxY + 1, 2);
                    }
                }
            }
        }

        if (CardGameScreen.isPlaying)
        {
            this.paintHand(g);
        }

        if (CardGameScreen.isPlaying || CardGameScreen.isViewing)
        {
            this.paintPile(g);
        }

        CardGameScreen.paintEffects(g);
        GameCanvas.paintOverlay(g);
    }


    /**
     * Vertical centre of the hand row, set by initLayout.
     */
    private int handY;
    public boolean enabled;
    private boolean mustPlay;
    private int dragStart;
    private boolean selecting;
    private boolean dragging;
    private int handX;
    /**
     * Cards of the last play on the table with their codes and combination type; null or empty
     * means no trick.
     */
    private Vector trickCards;
    private byte[] trickCodes;
    private byte trickType;
    /**
     * Cards revealed by showRemaining; null hides the pile.
     */
    private Vector pileCards;
    /**
     * Sorted codes of the selected hand cards and their type from CardLogic.getComboType, -1 when
     * invalid.
     */
    private byte[] handCodes;
    private byte selectedType;
    private Vector handCards;
    /**
     * Index of the card being carried through the hand, -1 when none.
     */
    private int dragIndex;
    private MenuCommand doneCommand;
    private MenuCommand passCommand;
    private static int cardWidth;
    private static int cardHeight;
    public static CardTable cardTable;
    /**
     * Set while trick cards are still being stepped by update.
     */
    private boolean trickPending;

    /**
     * The two commands are bound to the actions 20 and 21 that onAction handles.
     */
    public CardTable()
    {
        this.trickPending = false;
        this.dragIndex = -1;
        this.dragging = false;
        this.selecting = false;
        this.dragStart = 0;
        this.mustPlay = false;
        this.enabled = true;
        this.doneCommand = new MenuCommand(Texts.doneLabel, 20);
        this.passCommand = new MenuCommand(Texts.passLabel, 21);
        this.initLayout();
    }

    /**
     * Handles a play by any player. playerId -1 skips the trick animation but still moves the turn
     * and restarts the deadline.
     */
    public final void onCardsPlayed(int playerId, byte[] codes, int nextTurn)
    {
        this.mustPlay = false;

        if (playerId != -1)
        {
            int seat = CardGameScreen.seatOf(playerId);
            int position = CardGameScreen.seatPositions[seat];
            int startX = 0;
            int startY = 0;

            // cards fly in from the side of the player who played them
            switch (position)
            {
                case 0:
                    startX = GameCanvas.halfWidth;
                    startY = -27;
                    break;

                case 1:
                    startX = -10;
                    startY = (GameCanvas.height + GameCanvas.topOffset) / 2 - 20;
                    break;

                case 2:
                    startX = GameCanvas.halfWidth;
                    startY = GameCanvas.height + GameCanvas.topOffset - 20;

                    // For this player, the animation starts at the matching card in the hand. The
                    // scan runs from the end and overwrites on each match, so the leftmost
                    // matching card wins.
                    for (int i = this.handCards.size() - 1; i >= 0; --i)
                    {
                        Card card = (Card)this.handCards.elementAt(i);

                        for (int j = 0; j < codes.length; ++j)
                        {
                            if (card.code == codes[j])
                            {
                                startX = card.x;
                                startY = card.y;
                                break;
                            }
                        }
                    }

                    break;

                case 3:
                    startX = GameCanvas.width + 10;
                    startY = (GameCanvas.height + GameCanvas.topOffset) / 2 - 20;
                    break;

                default:
                    break;
            }

            // Jitters the trick centre by 0 to 19 pixels across and 0 to 24 down.
            int centerX = GameCanvas.halfWidth + Util.random.nextInt(20);
            int centerY = GameCanvas.height / 2 - 20 * Config.scale + Util.random.nextInt(25);
            int count = codes.length;
            // Example: width 240 and 3 cards give 180/3+1 = 61, capped at 12, and offset =
            // (36>>1)+6 = 24. With scale 1 the targets are centerX-24, centerX-12 and centerX.
            int step = (GameCanvas.width - 60) / count + 1;

            if (step > 12)
            {
                step = 12;
            }

            int offset = (step * count >> 1) + 6;
            this.trickPending = true;
            this.trickCards = new Vector();
            // The trick keeps the given array itself, so the type and the beat checks read the
            // caller's codes.
            this.trickCodes = codes;

            for (int i = 0; i < count; ++i)
            {
                Card card = new Card(codes[i]);
                card.x = startX + i * this.cardStep;
                card.y = startY;
                card.targetX = centerX - offset;
                card.targetY = centerY;
                offset -= step * Config.scale;
                this.trickCards.addElement(card);
            }

            this.trickType = CardLogic.getComboType(this.trickCodes);
        }

        // After this player's own play, its cards leave the hand, the cursor returns to 0 and the
        // row is re-spaced.
        if (playerId == GameMidlet.player.id)
        {
            this.removeFromHand(codes);
            this.cursor = 0;
            this.layoutHand(false);
        }

        this.turnPlayer = nextTurn;

        if (this.turnPlayer == GameMidlet.player.id)
        {
            if (this.collectSelected().length == 0)
            {
                this.rightCommand = this.passCommand;
            }
            else
            {
                this.rightCommand = CardGameScreen.playCommand;
            }
        }
        else
        {
            this.rightCommand = null;
        }

        // A turn length of 0 defaults to 30 seconds before the deadline is set.
        if (CardGameScreen.turnSeconds == 0)
        {
            CardGameScreen.turnSeconds = 30;
        }

        CardGameScreen.turnDeadline = System.currentTimeMillis() + CardGameScreen.turnSeconds * 1000;
    }

    /**
     * Shows the pass at the passer's seat and moves the turn. A new round also resets effects and
     * clears the trick, so the next play is compared against type -1. The deadline uses
     * turnSeconds as it stands.
     */
    public final void onPass(int playerId, int nextTurn, boolean newRound)
    {
        if (newRound)
        {
            Effects.reset();
        }

        String text;
        PlayerInfo info = CardGameScreen.findPlayer(playerId);
        
        if (info.name.equals(""))
        {
            text = Texts.passText;
        }
        else
        {
            text = Texts.passLabel;
        }

        CardGameScreen.showMessage(text, 60, info.id);
        this.turnPlayer = nextTurn;

        if (newRound)
        {
            this.trickCards = new Vector();
            this.trickType = -1;
            this.trickCodes = new byte[0];
        }

        if (this.turnPlayer == GameMidlet.player.id)
        {
            if (this.collectSelected().length == 0)
            {
                this.rightCommand = this.passCommand;
            }
            else
            {
                this.rightCommand = CardGameScreen.playCommand;
            }
        }
        else
        {
            this.rightCommand = null;
        }

        CardGameScreen.turnDeadline = System.currentTimeMillis() + CardGameScreen.turnSeconds * 1000;
    }

    /**
     * Sorts the given codes in place and builds the pile from them. For this player, the hand is
     * emptied so only the pile shows.
     */
    public final void showRemaining(int playerId, byte[] codes)
    {
        PlayerInfo info = CardGameScreen.findPlayer(playerId);
        CardLogic.sortCodes(codes);
        this.pileCards = new Vector();

        for (int i = 0; i < codes.length; ++i)
        {
            this.pileCards.addElement(new Card(codes[i]));
        }

        if (info != null && info.id == GameMidlet.player.id && this.handCards != null)
        {
            this.handCards.removeAllElements();
        }
    }


    /**
     * Applies a result. Points are clamped at zero, e.g. 5 plus -8 gives -3, stored as 0. This
     * player's money is copied to GameMidlet.player, and rank is shown from 1, so rank 0 reads as
     * prefix plus 1.
     */
    public static void onResult(int playerId, byte rank, int moneyDelta, int pointsDelta)
    {
        Player player = CardGameScreen.findPlayer(playerId);

        if (player != null)
        {
            player.ready = false;
            int points = player.points + pointsDelta;

            if (points < 0)
            {
                points = 0;
            }

            player.setPoints(points);
            player.setMoney(player.getMoney() + moneyDelta);

            if (player.id == GameMidlet.player.id)
            {
                GameMidlet.player.setMoney(player.getMoney());
            }
        }

        CardGameScreen.showPlayerMessage(playerId, Texts.rankPrefix + (rank + 1));
    }

    /**
     * update reads this flag to offer readyCommand in place of play and pass.
     */
    public static void finish()
    {
        CardGameScreen.isFinished = true;
    }

    /**
     * Shows the text at this player's seat and gives this player the turn.
     */
    public final void showOwnMessage(String text)
    {
        CardGameScreen.showMessage(text, 100, GameMidlet.player.id);
        this.turnPlayer = GameMidlet.player.id;
    }

    /**
     * Starts a round. The given Vector becomes the hand and is sorted in place. Cards start face
     * down at the screen centre and are flipped by update as they arrive. The deadline is set from
     * seconds, and afterDeal runs before layoutHand gives the cards their first targets.
     */
    public final void startGame(int firstPlayer, byte seconds, Vector cards)
    {
        Effects.reset();
        this.initLayout();
        super.onGameStart();
        CardGameScreen.isPlaying = true;
        this.mustPlay = false;

        // the first player must lead with the lowest card
        if (this.enabled && firstPlayer == GameMidlet.player.id)
        {
            for (int i = 0; i < cards.size(); ++i)
            {
                Card card = (Card)cards.elementAt(i);

                if (card.code == 0)
                {
                    this.mustPlay = true;
                    break;
                }
            }
        }

        this.pileCards = null;
        this.trickCards = new Vector();
        this.trickType = -1;
        this.trickCodes = new byte[0];
        CardGameScreen.isFinished = false;
        this.handCards = cards;
        CardTable.sortByCode(cards);
        
        for (int i = 0; i < this.handCards.size(); ++i)
        {
            Card card = (Card)this.handCards.elementAt(i);
            card.x = GameCanvas.halfWidth;
            card.y = (GameCanvas.height + GameCanvas.topOffset) / 2;
            card.faceDown = true;
        }

        for (int i = 0; i < CardGameScreen.playerCount; ++i)
        {
            CardGameScreen.players.elementAt(i);
        }

        CardGameScreen.turnSeconds = seconds;
        CardGameScreen.turnDeadline = System.currentTimeMillis() + seconds * 1000;

        if (firstPlayer == GameMidlet.player.id)
        {
            this.rightCommand = this.passCommand;
        }

        PlayerInfo first = CardGameScreen.findPlayer(firstPlayer);
        CardGameScreen.showMessage(first.name + Texts.firstTurnSuffix, 20, first.id);
        this.trickType = -1;
        this.trickCodes = new byte[0];
        this.cursor = 2;
        this.turnPlayer = firstPlayer;
        this.afterDeal();
        this.layoutHand(false);
    }

    /**
     * Resets effects and stops play; the flag is ignored.
     */
    public static void endGame(boolean unused)
    {
        Effects.reset();
        CardGameScreen.isPlaying = false;
    }

    /**
     * A face-down card is drawn as a new card with code -1 at its position. Full drawing is used
     * for the last card, the held card, the card just left of it and selected cards; the others
     * are slices once settled with a step of 14 or less, otherwise partial.
     */
    private void paintHand(Graphics g)
    {
        if (CardGameScreen.isPlaying && this.handCards != null && this.handCards.size() > 0)
        {
            int size = this.handCards.size();
            int cursorX = 0;
            int cursorY = 0;
            
			for (int i = 0; i < size; ++i) {
                Card card = (Card) this.handCards.elementAt(i);
                Card shown = new Card((byte) -1, false);
                shown.x = card.x;
                shown.y = card.y;

                if (!card.faceDown) {
                    shown = (Card) this.handCards.elementAt(i);
                }

                if (GameCanvas.width < 150) {
                    shown.paintSmall(g, false);
                } else if (i != size - 1 && i != this.dragIndex && !card.selected && i != this.dragIndex - 1 && (shown == null || !shown.selected)) {
                    if (this.cardStep <= 14 && shown.x == shown.targetX && shown.y == shown.targetY) {
                        shown.paintSlice(g);
                    } else {
                        shown.paintPartial(g);
                    }
                } else {
                    shown.paintFull(g);
                }

                if (i == this.cursor) {
                    // The cursor bobs 2 pixels during 5 of every 10 ticks and sits above the
                    // cursor card's top-left area.
                    cursorY = shown.y - CardTable.cardHeight / 2 - 2 + (GameCanvas.tick % 10 > 4 ? 2 : 0);
                    cursorX = shown.x - CardTable.cardWidth / 2 + 5 * Config.scale;
                }

                // Arrows beside a held card blink during 3 of every 10 ticks, only in inputMode 0
                // at scale 1.
                if (GameCanvas.inputMode == 0 && i == this.dragIndex && GameCanvas.tick % 10 > 6 && Config.scale == 1) {
                    GraphicsUtil.arrowSprite.drawFrame(0, card.x - 40, card.y - 30, 0, g);
                    GraphicsUtil.arrowSprite.drawFrame(0, card.x - 10, card.y - 30, 3, g);
                }
            }

            if (GameCanvas.inputMode == 0) {
                Resources.getInstance().cursorSprite.drawFrameAnchored(0, cursorX, cursorY, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
            }
        }
    }

    /**
     * Positions are recomputed on every paint. Example: 13 cards at width 240 give step 12 and a
     * first x of 120-78+6 = 48.
     */
    private void paintPile(Graphics g)
    {
        if (this.pileCards != null && this.pileCards.size() != 0)
        {
            int size = this.pileCards.size();
            int step;

            if ((step = (GameCanvas.width - 60) / size + 1) > 12)
            {
                step = 12;
            }

            int x = GameCanvas.halfWidth - (step * size >> 1) + 6;
            int y = (GameCanvas.height + GameCanvas.topOffset) / 2;

            for (int i = 0; i < size; ++i)
            {
                Card card = (Card)this.pileCards.elementAt(i);
                card.x = x;
                card.y = y;
                x += step * Config.scale;

                if (GameCanvas.width < 150)
                {
                    card.paintSmall(g, false);
                }
                else if (i == size - 1)
                {
                    card.paintFull(g);
                }
                else
                {
                    card.paintSlice(g);
                }
            }
        }
    }

    private void removeFromHand(byte[] codes)
    {
        // Runs from the end so that a removal does not shift cards still to be visited.
        for (int i = this.handCards.size() - 1; i >= 0; --i)
        {
            Card card = (Card)this.handCards.elementAt(i);

            for (int j = 0; j < codes.length; ++j)
            {
                if (card.code == codes[j])
                {
                    this.handCards.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Returns the codes of the selected cards in a new array sorted by CardLogic.sortCodes; with
     * nothing selected it returns an empty array.
     */
    private byte[] collectSelected()
    {
        Vector chosen = new Vector();
        int size = this.handCards.size();

        for (int i = 0; i < size; ++i)
        {
            Card card = (Card)this.handCards.elementAt(i);

            if (card.selected)
            {
                chosen.addElement(card);
            }
        }

        int count = chosen.size();
        byte[] codes = new byte[count];

        for (int i = 0; i < count; ++i)
        {
            codes[i] = ((Card)chosen.elementAt(i)).code;
        }

        CardLogic.sortCodes(codes);
        return codes;
    }

    /**
     * Drops the shared instance and zeroes the card sizes, so the next getInstance rebuilds them.
     */
    public static void clears()
    {
        CardTable.cardTable = null;
        CardTable.cardWidth = 0;
        CardTable.cardHeight = 0;
    }

}
