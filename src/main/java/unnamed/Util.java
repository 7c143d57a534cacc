/*
 * Makes app.ui.Util available under this package's name and adds nothing of its own.
 */
package unnamed;

public class Util extends app.ui.Util
{
}
