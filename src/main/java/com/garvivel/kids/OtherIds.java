/*
 * Five named int ids, consecutive from 2131558400 to 2131558404, in a range no other id class here
 * uses.
 */
package com.garvivel.kids;

public final class OtherIds {
   public static final int chooser = 2131558400;
   public static final int list_timerange = 2131558401;
   public static final int list_uri = 2131558402;
   public static final int menu_drawer = 2131558403;
   public static final int settings = 2131558404;
}
