package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// The connection to the game server: framed messages (command byte, int length, body), read by a
// thread into a queue that the game loop empties with next(). The protocol is written down at the
// top of stubs/GameServer.java.
public class Service implements Runnable {
    private static Service instance;
    public static String address = "localhost:5555";
    private StreamConnection connection;
    private DataOutputStream out;
    private final Vector inbox = new Vector();
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    protected final DataOutputStream body = new DataOutputStream(bytes);
    public int lastCommand;

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    // the frame's head (command, length to come) goes first, so that send() writes the frame at once
    protected final void begin(int cmd) {
        this.bytes.reset();
        try {
            this.body.writeByte(cmd);
            this.body.writeInt(0);
        } catch (IOException e) {
        }
    }

    protected final synchronized void send() {
        try {
            if (this.out == null) {
                this.connection = (StreamConnection) Connector.open("socket://" + address);
                this.out = this.connection.openDataOutputStream();
                new Thread(this).start();
            }
            byte[] frame = this.bytes.toByteArray();
            int length = frame.length - 5;
            for (int i = 0; i < 4; ++i) {
                frame[4 - i] = (byte) (length >> (8 * i));
            }
            this.out.write(frame);
            this.out.flush();
        } catch (IOException e) {
            this.out = null;
            this.inbox.addElement(new Object[] {new Integer(0), new byte[0]});
        }
    }

    // the reader of the connection that send() opened; once it ends, the next send() opens another
    public final void run() {
        StreamConnection mine;
        synchronized (this) {
            mine = this.connection;
        }
        try {
            DataInputStream in = mine.openDataInputStream();
            while (true) {
                int cmd = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                this.inbox.addElement(new Object[] {new Integer(cmd), data});
            }
        } catch (IOException e) {
            synchronized (this) {
                if (this.connection == mine) {
                    this.out = null;
                }
            }
        }
    }

    // the next message's body, its command in lastCommand (0: the connection failed); null when none waits
    public final DataInputStream next() {
        if (this.inbox.isEmpty()) {
            return null;
        }
        Object[] message = (Object[]) this.inbox.elementAt(0);
        this.inbox.removeElementAt(0);
        this.lastCommand = ((Integer) message[0]).intValue();
        return new DataInputStream(new ByteArrayInputStream((byte[]) message[1]));
    }

    // requests: cmd with n (0..2) ints a, b
    public final void request(int cmd, int a, int b, int n) {
        begin(cmd);
        try {
            if (n > 0) this.body.writeInt(a);
            if (n > 1) this.body.writeInt(b);
        } catch (IOException e) {
        }
        send();
    }

    // cmd with an int and a text (JOIN_TABLE, CHAT)
    public final void request(int cmd, int a, String text) {
        begin(cmd);
        try {
            this.body.writeInt(a);
            this.body.writeUTF(text);
        } catch (IOException e) {
        }
        send();
    }

    public void saveAccount(String title, String name, String password) {
        begin(1);
        try {
            this.body.writeUTF(title);
            this.body.writeUTF(name);
            this.body.writeUTF(password);
        } catch (IOException e) {
        }
        send();
    }

    // 5 PLAY: the codes, counted
    public final void playCards(byte[] codes) {
        begin(5);
        try {
            this.body.writeByte(codes.length);
            this.body.write(codes);
        } catch (IOException e) {
        }
        send();
    }

    public final void follow(int id, boolean flag) {
        begin(24);
        try {
            this.body.writeInt(id);
            this.body.writeBoolean(flag);
        } catch (IOException e) {
        }
        send();
    }

    public void joinTable(int table, String name) {
        request(3, table, name);
    }

    public void requestInventory(int playerId) {
        request(8, playerId, 0, 1);
    }

    public void removeItem(int templateId, int mode) {
        request(9, templateId, mode, 2);
    }

    public void resetData(int value) {
        request(10, value, 0, 1);
    }

    public void sendFunction(int function) {
        request(11, function, 0, 1);
    }

    public void sendQuickAction(int code, int target) {
        request(22, code, target, 2);
    }

    public void selectEntry(int index) {
        request(23, index, 0, 1);
    }
}
