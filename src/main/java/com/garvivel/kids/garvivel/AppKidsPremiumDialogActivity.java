/*
 * Premium dialog for this app, inheriting all behaviour from PremiumDialogActivity.
 */
package com.garvivel.kids.garvivel;

import com.garvivel.subscription.PremiumDialogActivity;

public class AppKidsPremiumDialogActivity extends PremiumDialogActivity {
}
