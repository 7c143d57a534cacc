package unnamed;

/** What owns the icon items of a menu (the Session). */
public class Owner
{
}
