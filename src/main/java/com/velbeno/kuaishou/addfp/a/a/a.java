package com.velbeno.kuaishou.addfp.a.a;

/** The service handed to a_2.a(a). */
public interface a {
}
