/*
 * Holds the game's labels as shared statics and, in each instance, a font paired with a colour.
 * draw sets both on the Graphics before every string, so a colour set earlier by the caller does
 * not carry over. It also maps the small anchor codes to top-anchored Graphics flags, and
 * drawString makes the same call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * The labels, and the fonts that draw them (an instance is a font with its colour). Anchors of
 * draw/drawString: 0 left, 1 right, 2 centre (all at the top); other values are Graphics anchors.
 */
public class Texts
{
	public static String loginLabel = "Đăng nhập";
	public static String registerLabel = "Đăng ký";
	public static String nameLabel = "Tên";
	public static String passwordLabel = "Mật khẩu";
	public static String tablesLabel = "Bàn chơi";
	public static String selectLabel = "Chọn";
	public static String menu = "Menu";
	public static String yes = "Có";
	public static String no = "Không";
	public static String cancel = "Hủy";
	public static String cancelLabel = "Hủy";
	public static String remove = "Xóa";
	public static String send = "Gửi";
	public static String readyLabel = "Sẵn sàng";
	public static String playLabel = "Đánh";
	public static String leaveLabel = "Rời bàn";
	public static String passLabel = "Bỏ lượt";
	public static String passConfirm = "Bỏ lượt này?";
	public static String cannotBeat = "Không chặn được!";
	public static String mustPlayLowest = "Phải đánh 3 bích!";
	public static String goesFirst = " đi trước";
	public static String emptyNameNotice = "Trống";
	public static String rankPrefix = "Hạng ";
	/**
	 * The seven names are looked up by index, so their order matters to whatever index selects
	 * them.
	 */
	public static String[] comboNames = { "Rác", "Sảnh", "Đôi", "Sám", "3 đôi thông", "4 đôi thông", "Tứ quý" };
	public static String confirmTitle = "Xác nhận?";
	public static String resetTitle = "Xóa dữ liệu?";
	public static String dialogTitle = "Thông báo";
	public static String startLabel = "Vào bàn";
	/**
	 * errors[2] is shown when Requests.handle gets server answer 0.
	 */
	public static String[] errors = { "Chưa nhập tên", "Chưa nhập mật khẩu", "Lỗi kết nối" };
	public static String labelBack = "Quay lại";
	public static String labelExit = "Thoát";
	public static String labelFriends = "Bạn bè";
	public static String labelInvite = "Mời";
	public static String labelSettings = "Cài đặt";
	public static String labelShop = "Cửa hàng";
	public static String labelTabsAlt = "Kho";
	public static String lobbyCreate = "Tạo";
	public static String lobbyExit = "Thoát";
	public static String lobbyInvite = "Mời";
	public static String lobbyJoin = "Vào";
	public static String lobbyRooms = "Phòng";
	public static String menuAbout = "Giới thiệu";
	public static String menuHelp = "Trợ giúp";
	public static String menuPlay = "Chơi";
	public static String menuQuit = "Thoát";
	public static String menuScore = "Điểm";
	public static String menuStats = "Thống kê";
	public static String menuTop = "Xếp hạng";

	/**
	 * Fixed at construction, so an instance always draws with the same font and colour.
	 */
	private final Font font;
	private final int color;

	public Texts(Font font, int color)
	{
		this.font = font;
		this.color = color;
	}

	/**
	 * The currency suffix is returned by a method rather than kept in a public static field, so
	 * callers cannot reassign it.
	 */
	public static String moneyUnit()
	{
		return "xu";
	}

	public int height()
	{
		// Line height of the font; PlayerInfo uses it to place a name above its figure.
		return font.getHeight();
	}

	public int width(String s)
	{
		return font.stringWidth(s);
	}

	public void draw(Graphics g, String s, int x, int y, int anchor)
	{
		g.setFont(font);
		g.setColor(color);
		// For example, Screen draws the right soft key with code 1, which becomes TOP | RIGHT at x
		// = width - 2.
		g.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor == 1 ? Graphics.TOP | Graphics.RIGHT : anchor == 2 ? Graphics.TOP | Graphics.HCENTER : anchor);
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		draw(g, s, x, y, anchor);
	}

	// menus
	public static String itemLabel = "Vật phẩm ";
	/**
	 * In the Options popup this label is followed by yes or no, read from Game.useLarge when the
	 * popup opens.
	 */
	public static String largeIcons = "Biểu tượng lớn: ";
}
