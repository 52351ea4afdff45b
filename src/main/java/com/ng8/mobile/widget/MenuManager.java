/*
 * group registers one manager into every given menu. A menu's open then calls closeOthers, which
 * closes each grouped menu except the opener, compared by identity. The list is a fixed view over
 * the varargs array.
 */
package com.ng8.mobile.widget;

import java.util.Arrays;
import java.util.List;

/** Groups {@link DropdownMenu}s so that opening one closes the others. */
public class MenuManager {

    private final List<DropdownMenu> mMenus;

    private MenuManager(DropdownMenu... menus) {
        mMenus = Arrays.asList(menus);
    }

    public static MenuManager group(DropdownMenu... menus) {
        MenuManager manager = new MenuManager(menus);
        for (DropdownMenu menu : menus) {
            menu.setManager(manager);
        }
        return manager;
    }

    void closeOthers(DropdownMenu opened) {
        for (DropdownMenu menu : mMenus) {
            if (menu != opened) {
                menu.close();
            }
        }
    }
}
