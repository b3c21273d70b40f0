/*
 * Shared instance of the g_2.c_2.a callback whose a(String) ignores its argument.
 */
package welvorix.com.github.mimaps.ui.helper;

import e.b.a.g_2;

final class NoOpStringCallback
  implements g_2.c_2.a
{
  public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();
  
  public final void a(String paramString) {}
}
