package com.ng8.mobile.widget;

/**
 * Puts DropdownMenus in one group: opening one closes the others' lists.
 */
public class MenuManager {

    public static void group(DropdownMenu... menus) {
        for (DropdownMenu menu : menus) {
            menu.group = menus;
        }
    }
}
