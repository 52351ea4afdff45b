/*
 * Opens UIManualInput with PAGE_FLAG set to MANUAL_INPUT. It sets text on the input fields
 * directly and checks what each field shows and what Tools.s reads back from it.
 */
package com.zenvito.cardkeeper.ui.manualinput;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.manualinput.activity.UIManualInput;
import com.zenvito.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UIManualInputTest {

    @Test
    public void aTypedCardNumberIsGroupedByFourAndReadBackWithoutSpaces() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIManualInput.class)
                .putExtra("PAGE_FLAG", "MANUAL_INPUT");
        UIManualInput screen = Robolectric.buildActivity(UIManualInput.class, intent).setup().get();
        EditText cardNumber = screen.findViewById(R.id.ck_et_enter_card_num);

        // Twenty-three digits are set in one go.
        cardNumber.setText("62220200001234567890123");

        // The field keeps only the first 19 digits and puts a space after every four: 6222 0200
        // 0012 3456 789. The last four digits, 0123, are dropped.
        assertEquals("6222 0200 0012 3456 789", cardNumber.getText().toString());
        // Tools.s gives back the same 19 digits with the spaces removed.
        assertEquals("6222020000123456789", Tools.s(cardNumber));
    }

    @Test
    public void aLoneDecimalPointInTheCreditLineLeavesTheScreenUsable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIManualInput.class)
                .putExtra("PAGE_FLAG", "MANUAL_INPUT");
        UIManualInput screen = Robolectric.buildActivity(UIManualInput.class, intent).setup().get();
        EditText creditLine = screen.findViewById(R.id.ck_et_enter_credit_line);

        creditLine.setText(".");

        // A lone point in the credit line is kept as typed, and the screen stays usable.
        assertEquals(".", Tools.s(creditLine));
    }

    @Test
    public void aDecimalPointTypedFirstInTheBillAmountIsDroppedWithoutACrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIManualInput.class)
                .putExtra("PAGE_FLAG", "MANUAL_INPUT");
        UIManualInput screen = Robolectric.buildActivity(UIManualInput.class, intent).setup().get();
        EditText creditLine = screen.findViewById(R.id.ck_et_enter_credit_line);
        EditText billAmount = screen.findViewById(R.id.ck_et_enter_bill_amount);
        // A credit line is set first, so the bill amount is edited while a credit line is already
        // present.
        creditLine.setText("5000");

        billAmount.setText(".");

        // A point typed as the first character of the bill amount is removed, which leaves the
        // field empty.
        assertEquals("", Tools.s(billAmount));
    }
}
