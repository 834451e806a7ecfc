/*
 * Declares four parameterless operations and one that takes an a service.
 */
package com.velbeno.kuaishou.addfp.a.b;

import com.velbeno.kuaishou.addfp.a.a.a;

/** The service contract that d implements. */
public interface a_2 {
    boolean a();

    String b();

    boolean c();

    void d();

    void a(a callService);
}
