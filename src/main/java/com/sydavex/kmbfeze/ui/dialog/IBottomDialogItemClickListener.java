/*
 * Callback interface whose one method receives an int item position.
 */
package com.sydavex.kmbfeze.ui.dialog;

public interface IBottomDialogItemClickListener {
    void itemOnClickListenerBottomPop(int position);
}
