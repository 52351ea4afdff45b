/*
 * Hands out one shared DeviceAbility, built on an ability command for DeviceType.TY_71142 that is
 * created on first use, and lets callers set that command's format.
 */
package com.cylalix.lfmposlib.api;

import android.content.Context;

import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.facade.DeviceTotalAbility;

public class DeviceAbility extends DeviceTotalAbility {
    private static DeviceAbility instance = null;
    private static IAbilityCommand abilityCommand = null;

    /**
     * The Context is used only when the instance is first built; later calls return the existing
     * object and ignore their argument.
     */
    public static DeviceAbility getInstance(Context context) {
        if (abilityCommand == null) {
            abilityCommand = AbilityCommandFactory
                    .getAbilityInstance(DeviceType.TY_71142);
        }

        if (instance == null) {
            instance = new DeviceAbility(abilityCommand, context);
        }

        return instance;
    }

    public DeviceAbility(IAbilityCommand abilityCommand2, Context context) {
        super(abilityCommand2, context);
    }

    /**
     * Uses the static command that getInstance creates, not the one passed to the constructor, so
     * getInstance must run first.
     */
    public boolean applyCommandFormat(Object commandFormat) {
        return abilityCommand.setCommandFormat(commandFormat);
    }
}
