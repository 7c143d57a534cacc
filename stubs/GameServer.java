/*
 * Stand-in for the game's server (not the real one): one small program that keeps all state in
 * memory and answers both clients (MIDlet-1 app.ui.main.GameMidlet, MIDlet-2 main.GameMidlet).
 * Start: java stubs/GameServer.java [port]   (port 5555 when none is given; listens on localhost)
 *
 * Wire protocol. Every message, both ways: byte command, int length, body of that length written
 * with DataOutputStream (int = writeInt, short = writeShort, byte = writeByte, bool = writeBoolean,
 * UTF = writeUTF, codes = byte count then that many card-code bytes). Card code = rank * 4 + suit,
 * rank 0 is the 3 and rank 12 the 2. Positions are map pixels; table positions are tiles of 24 px.
 *
 * Client to server
 *   1  LOGIN        UTF title, UTF name, UTF password   -> PLAYER, INVENTORY, ZONE (or MESSAGE on a wrong password)
 *   2  ENTER_ZONE   int zone                             -> ZONE
 *   3  JOIN_TABLE   int table, UTF name                  -> SEATS to all at the table (or MESSAGE when it is busy)
 *   4  READY                                             -> DEAL to every seat
 *   5  PLAY         codes                                -> PLAYED to all (or MESSAGE when not its turn)
 *   6  PASS                                              -> PASSED to all (or MESSAGE when not its turn)
 *   7  LEAVE_TABLE                                       -> ZONE (a bot takes the seat: SEATS to the others)
 *   8  INVENTORY    int player id                        -> INVENTORY
 *   9  REMOVE_ITEM  int item template id, int mode       -> (nothing) drops the first such item from items (mode 0) or storage (mode 1)
 *  10  RESET        int 0                                -> PLAYER, INVENTORY (back to a new player's money, points, items, storage)
 *  11  FUNCTION     int function                         -> 26: HISTORY; else MESSAGE
 *  12  RANKINGS                                          -> LIST of players by money
 *  13  PLAYER_INFO  int id                               -> LIST
 *  14  SKILLS       int id                               -> LIST
 *  15  PARTY                                             -> LIST
 *  16  NPC          int id                               -> MESSAGE (its text)
 *  17  CHAT         int to, UTF text                     -> CHAT to that player, or a bot's answer
 *  18  INVITE  19 CHALLENGE  20 ADD_FRIEND  21 BLOCK  int id   -> MESSAGE
 *  22  QUICK_ACTION int code, int target                 -> QUICK to the zone
 *  23  EXTRA_ENTRY  int index                            -> MESSAGE
 *  24  FOLLOW       int id, bool flag                    -> POSITION of that player
 *  25  LOGOUT                                            -> (nothing) the session ends
 *  26  LEAVE_ROOM                                        -> ZONE (leaves a table if seated)
 *  27  REFRESH_LOBBY                                     -> ZONE
 *
 * Server to client
 * 101  PLAYER     int id, UTF name, int money, int points
 * 102  ZONE       int zone, int map id,
 *                 short n {byte layer, int x, int y, byte transform, short tile id}   map objects
 *                 short n {int id, int x, int y, UTF name}                            tables (x, y in tiles)
 *                 short n {int id, UTF name, int x, int y, int money}                 other players
 *                 short n {int id, UTF name, int x, int y}                            NPCs
 *                 short n {UTF name, int code, byte category 0 or 1}                  quick actions
 *                 short n {UTF name, int code}                                        extra actions
 *                 int x, int y                                                        own position
 * 103  SEATS      int table, then 4 x {int id or -1, UTF name, int money, int points}
 * 104  DEAL       int first player id, byte turn seconds, codes (13, sorted)
 * 105  PLAYED     int player id, codes, int next player id
 * 106  PASSED     int player id, int next player id, bool new round
 * 107  REMAINING  int player id, codes                      (one per seat at the end)
 * 108  RESULT     int player id, byte rank, int money change, int points change   (one per seat)
 * 109  FINISH
 * 110  INVENTORY  int player id, short n {int template id} items, short n {int template id} storage
 * 111  HISTORY    short n {short icon id, UTF label}
 * 112  LIST       UTF title, short n {UTF line}
 * 113  MESSAGE    UTF text
 * 114  CHAT       int from id, UTF from name, UTF text
 * 115  QUICK      int target id, UTF text
 * 116  POSITION   int id, int x, int y
 *
 * Data the clients' data files must know: map tile ids 0..3; item template ids 1..6, of which
 * template 3 has type 30 (never listed) and templates 4 and 6 have the locked type 20.
 * A new player gets money 10000, points 100, items 1, 2, 3, 4 and storage 5, 6.
 */
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.stream.*;

public class GameServer implements Runnable {
    public static int botDelay = 300; // ms before a bot acts
    static final Map<String, Player> accounts = new LinkedHashMap<>();
    static final Map<Integer, Player> byId = new HashMap<>();
    static final Map<Integer, Table> tables = new HashMap<>();
    static final Timer timer = new Timer(true);
    static final String[] NPCS = {"Ông Tư", "Cô Ba"}, QUICK = {"Chào", "Vẫy tay", "Cười", "Tặng hoa"},
        EXTRA = {"Nhận quà", "Điểm danh"}, ASKS = {"Đã mời ", "Đã thách đấu ", "Đã kết bạn với ", "Đã chặn "};
    static int ids = 1, botIds = 9000; // NPC ids: 5000 + zone * 10 + 0 or 1
    final Socket socket;
    DataOutputStream out;
    Player p;

    GameServer(Socket socket) { this.socket = socket; }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 5555));
        Thread.currentThread().join();
    }

    public static int start(int port) {
        try {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> { try { while (true) daemon(new GameServer(server.accept())); } catch (IOException e) {} });
            return server.getLocalPort();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static class Player { // a player; pass == null: a bot
        int id, money, points, zone, x, y;
        String name, pass;
        List<Integer> items, storage, icons = new ArrayList<>();
        List<String> hist = new ArrayList<>();
        DataOutputStream out;
        Table table;

        Player(int id, String name) {
            this.id = id;
            this.name = name;
            x = 48 + id % 6 * 40;
            y = 120;
            fresh();
            byId.put(id, this);
        }

        void fresh() {
            money = 10000;
            points = 100;
            items = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
            storage = new ArrayList<>(Arrays.asList(5, 6));
        }
    }

    static class Table { // a table; the seat to play leads when no one passed since its own play
        int id, turn, last, passes;
        boolean playing;
        Player[] seats = new Player[4];
        boolean[] ready = new boolean[4];
        boolean[][] hands;
    }

    // a message; put() writes Integer as int, Short, Byte, Boolean, String as UTF, int[] as codes
    static class Message extends DataOutputStream {
        final int command;

        Message(int command, Object... v) { super(new ByteArrayOutputStream()); this.command = command; put(v); }

        Message put(Object... v) {
            try {
                for (Object o : v) {
                    if (o instanceof Integer) writeInt((Integer) o);
                    else if (o instanceof Short) writeShort((Short) o);
                    else if (o instanceof Byte) writeByte((Byte) o);
                    else if (o instanceof Boolean) writeBoolean((Boolean) o);
                    else if (o instanceof String) writeUTF((String) o);
                    else {
                        write(((int[]) o).length);
                        for (int x : (int[]) o) write(x);
                    }
                }
            } catch (IOException e) {}
            return this;
        }

        Message count(int n) { return put((short) n); }

        void to(DataOutputStream o) {
            if (o != null) try { o.writeByte(command); o.writeInt(size()); ((ByteArrayOutputStream) out).writeTo(o); o.flush(); } catch (IOException e) {}
        }

        void to(Player p) { to(p.out); }

        void all(Table t) { for (Player p : t.seats) to(p); }
    }

    public void run() {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            while (true) {
                int c = in.readUnsignedByte();
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                synchronized (GameServer.class) {
                    try {
                        if (!handle(c, new DataInputStream(new ByteArrayInputStream(b)))) break;
                    } catch (EOFException e) {
                        System.err.println("command " + c + ": body too short");
                    }
                }
            }
        } catch (IOException e) {
        } finally {
            synchronized (GameServer.class) { if (p != null && p.out == out) leave(p).out = null; }
        }
    }

    boolean handle(int c, DataInputStream d) throws IOException {
        if (c == 1) {
            d.readUTF();
            String n = d.readUTF(), pw = d.readUTF();
            Player q = accounts.get(n);
            if (n.isEmpty() || pw.isEmpty() || q != null && !q.pass.equals(pw)) {
                new Message(113, q == null || pw.isEmpty() ? "Hãy nhập tên và mật khẩu" : "Sai mật khẩu").to(out);
                return true;
            }
            if (q == null) accounts.put(n, q = new Player(ids++, n));
            if (p != null && p != q) leave(p).out = null;
            (p = q).out = out;
            p.pass = pw;
            player(p);
            zone(p);
        }
        if (p == null) return true;
        Table t = p.table;
        Player q;
        int n;
        Message m;
        List<String> lines = new ArrayList<>();
        switch (c) {
        case 2: leave(p).zone = d.readInt(); zone(p); break;
        case 3: join(p, d.readInt()); break;
        case 4: ready(p); break;
        case 5: case 6:
            if (t == null || !t.playing || t.seats[t.turn] != p) msg(p, "Chưa đến lượt bạn");
            else {
                int[] cs = new int[c == 5 ? d.read() : 0];
                for (int i = 0; i < cs.length; i++) cs[i] = d.read();
                act(t, t.turn, c == 5 ? cs : null);
            }
            break;
        case 7: case 26: leave(p);
        case 27: zone(p); break;
        case 8: inventory(byId.getOrDefault(d.readInt(), p), p); break;
        case 9: Integer id = d.readInt(); (d.readInt() == 0 ? p.items : p.storage).remove(id); break;
        case 10: p.fresh(); player(p); break;
        case 11:
            if ((n = d.readInt()) != 26) msg(p, "Chức năng " + n + " chưa có");
            else {
                m = new Message(111).count(p.hist.size());
                for (int i = 0; i < p.hist.size(); i++) m.put((short) (int) p.icons.get(i), p.hist.get(i));
                m.to(p);
            }
            break;
        case 12:
            accounts.values().stream().sorted((a, b) -> b.money - a.money).forEach(o -> lines.add(lines.size() + 1 + ". " + o.name + ": " + o.money));
            list(p, "Xếp hạng", lines);
            break;
        case 13: case 14:
            if ((q = byId.get(d.readInt())) == null) msg(p, "Không có người này");
            else if (c == 13) list(p, q.name, Arrays.asList("Tiền: " + q.money, "Điểm: " + q.points, "Số ván: " + q.hist.size(), "Khu: " + q.zone));
            else list(p, "Kỹ năng", Arrays.asList("Tiến lên: cấp " + (1 + Math.max(0, q.points) / 100), "Ván thắng: " + Collections.frequency(q.icons, 0)));
            break;
        case 15:
            for (Player o : online(p.zone)) lines.add(o.name);
            list(p, "Nhóm", lines);
            break;
        case 16: n = d.readInt(); msg(p, name(n) + ": Chào " + p.name + ", khu " + (n - 5000) / 10 + " có " + (2 + (p.zone & 1)) + " bàn."); break;
        case 17:
            q = byId.get(n = d.readInt());
            String text = d.readUTF();
            if (q != null && q.out != null) new Message(114, p.id, p.name, text).to(q);
            else new Message(114, n, name(n), "Đã nhận: " + text).to(p);
            break;
        case 18: case 19: case 20: case 21: msg(p, ASKS[c - 18] + name(d.readInt())); break;
        case 22:
            n = d.readInt();
            m = new Message(115, d.readInt(), p.name + ": " + QUICK[n - 1]);
            for (Player o : online(p.zone)) m.to(o);
            break;
        case 23: msg(p, EXTRA[d.readInt()] + ": " + p.name + " có " + p.money + " tiền, " + p.points + " điểm"); break;
        case 24: q = byId.getOrDefault(n = d.readInt(), p); new Message(116, n, q.x, q.y).to(p);
        }
        return c != 25;
    }

    static void msg(Player p, String s) { new Message(113, s).to(p); }

    static void list(Player p, String title, List<String> lines) { new Message(112, title).count(lines.size()).put(lines.toArray()).to(p); }

    static void player(Player p) { new Message(101, p.id, p.name, p.money, p.points).to(p); inventory(p, p); }

    static void inventory(Player q, Player p) { new Message(110, q.id).count(q.items.size()).put(q.items.toArray()).count(q.storage.size()).put(q.storage.toArray()).to(p); }

    static List<Player> online(int z) { return accounts.values().stream().filter(q -> q.out != null && q.zone == z).collect(Collectors.toList()); }

    static String name(int id) {
        Player q = byId.get(id);
        return q != null ? q.name : id >= 5000 && id < 9000 ? NPCS[id & 1] : "Người chơi " + id;
    }

    static void zone(Player p) {
        int z = p.zone, n = 2 + (z & 1);
        Message m = new Message(102, z, z + 1).count(6);
        for (int i = 0; i < 6; i++) m.put((byte) (i & 1), 40 + i * 64, 48 + Math.abs(i * 37 + z * 11) % 120, (byte) 0, (short) ((i + z) & 3));
        m.count(n);
        for (int i = 1; i <= n; i++) m.put(i, i * 5 - 2, 8, "Bàn " + i);
        List<Player> o = online(z);
        o.remove(p);
        m.count(o.size());
        for (Player q : o) m.put(q.id, q.name, q.x, q.y, q.money);
        m.count(2);
        for (int i = 0; i < 2; i++) m.put(5000 + z * 10 + i, NPCS[i], 80 + i * 200, 72);
        m.count(QUICK.length);
        for (int i = 0; i < QUICK.length; i++) m.put(QUICK[i], i + 1, (byte) (i / 2));
        m.count(EXTRA.length);
        for (int i = 0; i < EXTRA.length; i++) m.put(EXTRA[i], i + 1);
        m.put(p.x, p.y).to(p);
    }

    static void join(Player p, int id) {
        Table t = tables.computeIfAbsent(leave(p).zone * 1000 + id, k -> new Table());
        int s = 0;
        while (s < 4 && t.seats[s] != null && t.seats[s].pass != null) s++;
        if (s == 4 || t.playing) msg(p, "Bàn đang bận");
        else {
            t.id = id;
            t.seats[s] = p;
            p.table = t;
            sit(t, s);
        }
    }

    // seat s changed hands: empty seats get bots, and every player hears of the seats
    static void sit(Table t, int s) {
        t.ready[s] = false;
        Message m = new Message(103, t.id);
        for (int i = 0; i < 4; i++) {
            Player q = t.seats[i] != null ? t.seats[i] : (t.seats[i] = new Player(botIds++, "Máy " + (botIds - 9000)));
            m.put(q.id, q.name, q.money, q.points);
        }
        m.all(t);
    }

    // the seat goes to a bot; a table without players is dropped
    static Player leave(Player p) {
        Table t = p.table;
        if (t == null) return p;
        p.table = null;
        int s = Arrays.asList(t.seats).indexOf(p);
        t.seats[s] = null;
        if (Arrays.stream(t.seats).anyMatch(q -> q != null && q.pass != null)) {
            sit(t, s);
            bot(t);
        } else {
            t.playing = false;
            tables.values().remove(t);
        }
        return p;
    }

    static void ready(Player p) {
        Table t = p.table;
        if (t == null || t.playing) return;
        t.ready[Arrays.asList(t.seats).indexOf(p)] = true;
        for (int s = 0; s < 4; s++) if (t.seats[s].pass != null && !t.ready[s]) return;
        List<Integer> deck = IntStream.range(0, 52).boxed().collect(Collectors.toList());
        Collections.shuffle(deck);
        t.hands = new boolean[4][52];
        for (int i = 0; i < 52; i++) t.hands[i / 13][deck.get(i)] = true;
        t.turn = t.last = deck.indexOf(0) / 13;
        t.passes = 0;
        t.playing = true;
        Arrays.fill(t.ready, false);
        for (int s = 0; s < 4; s++) new Message(104, t.seats[t.turn].id, (byte) 30, hand(t, s)).to(t.seats[s]);
        bot(t);
    }

    static int[] hand(Table t, int s) { return IntStream.range(0, 52).filter(c -> t.hands[s][c]).toArray(); }

    // seat s plays codes c, or passes when c is null; a new round when the three others passed
    static void act(Table t, int s, int[] c) {
        int next = (s + 1) % 4;
        if (c == null) {
            boolean round = ++t.passes > 2;
            if (round) {
                next = t.last;
                t.passes = 0;
            }
            new Message(106, t.seats[s].id, t.seats[next].id, round).all(t);
        } else {
            for (int x : c) if (!t.hands[s][x]) {
                msg(t.seats[s], "Bạn không có lá này");
                return;
            }
            for (int x : c) t.hands[s][x] = false;
            t.last = s;
            t.passes = 0;
            new Message(105, t.seats[s].id, c, t.seats[next].id).all(t);
            if (hand(t, s).length == 0) {
                end(t);
                return;
            }
        }
        t.turn = next;
        bot(t);
    }

    // a bot whose turn it is acts after botDelay: it leads with its lowest single, else passes
    static void bot(Table t) {
        int s = t.turn;
        if (t.playing && t.seats[s].pass == null) timer.schedule(new TimerTask() {
            public void run() {
                synchronized (GameServer.class) {
                    if (t.playing && t.turn == s) act(t, s, t.passes == 0 && t.last == s ? new int[] {hand(t, s)[0]} : null);
                }
            }
        }, botDelay);
    }

    // ranks by fewest cards left (the winner has none); money and points change by rank
    static void end(Table t) {
        t.playing = false;
        for (int s = 0; s < 4; s++) new Message(107, t.seats[s].id, hand(t, s)).all(t);
        Integer[] order = {0, 1, 2, 3};
        Arrays.sort(order, (a, b) -> hand(t, a).length - hand(t, b).length);
        for (int r = 0; r < 4; r++) {
            Player q = t.seats[order[r]];
            int money = r == 0 ? 300 : -100 * r, points = r == 0 ? 3 : -r;
            q.money += money;
            q.points += points;
            new Message(108, q.id, (byte) r, money, points).all(t);
            if (q.pass != null) {
                q.icons.add(r);
                q.hist.add("Ván " + (q.hist.size() + 1) + ": hạng " + (r + 1) + ", " + (r == 0 ? "+" : "") + money);
            }
        }
        new Message(109).all(t);
    }
}
