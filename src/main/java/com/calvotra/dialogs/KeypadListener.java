/*
 * One click handler shared by the dial pad's keys. It finds the pressed key by comparing the
 * clicked view's id with each button field of DialpadDialog in turn. The digit, pound and star
 * keys call appendDigit with their character and then addDigit. The delete key calls only
 * deleteDigit. A view that matches none of the buttons is ignored. The button fields must already
 * be set on the dialog, because their ids are read on every click.
 */
package com.calvotra.dialogs;

import android.view.View;

final class KeypadListener implements android.view.View.OnClickListener
{

	final DialpadDialog dialog;
	
    KeypadListener(DialpadDialog dialogArg)
    {
        super();
        dialog = dialogArg;
    }

    public final void onClick(View view)
    {
        // Ids are compared rather than view references, and the first match in this chain wins, so
        // each key's button needs a distinct id.
        if(view.getId() == dialog.button0.getId())
        {
            dialog.appendDigit('0');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button1.getId())
        {
            dialog.appendDigit('1');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button2.getId())
        {
            dialog.appendDigit('2');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button3.getId())
        {
            dialog.appendDigit('3');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button4.getId())
        {
            dialog.appendDigit('4');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button5.getId())
        {
            dialog.appendDigit('5');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button6.getId())
        {
            dialog.appendDigit('6');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button7.getId())
        {
            dialog.appendDigit('7');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button8.getId())
        {
            dialog.appendDigit('8');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.button9.getId())
        {
            dialog.appendDigit('9');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.deleteButton.getId())
        {
            dialog.deleteDigit();
        } else
        if(view.getId() == dialog.poundButton.getId())
        {
            dialog.appendDigit('#');
            dialog.addDigit();
        } else
        if(view.getId() == dialog.starButton.getId())
        {
            dialog.appendDigit('*');
            dialog.addDigit();
        }
    }
}
