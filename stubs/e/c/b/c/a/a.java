/**
 * Stand-in for the reactive library's disposable, which no registry here serves under this name:
 * a subscription that a() ends.
 */
package e.c.b.c.a;

public interface a {
    void a();
}
