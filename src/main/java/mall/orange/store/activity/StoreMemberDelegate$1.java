/*
 * Click listener for a dialog button that only dismisses the dialog. The StoreMemberDelegate it is
 * given is stored but never read in onClick.
 */
package mall.orange.store.activity;

import android.view.View;

import mall.repai.city.base.BaseDialog;

class StoreMemberDelegate$1 implements BaseDialog.OnClickListener<View> {
    final StoreMemberDelegate storeMemberDelegate$;
    StoreMemberDelegate$1(StoreMemberDelegate me) {
        this.storeMemberDelegate$ = me;
    }

    @Override
    public void onClick(BaseDialog dialog, View view) {
        dialog.dismiss();
    }
}
