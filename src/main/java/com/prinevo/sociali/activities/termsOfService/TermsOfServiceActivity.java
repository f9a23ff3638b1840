/*
 * An activity that adds no behavior of its own to BaseActivity.
 */
package com.prinevo.sociali.activities.termsOfService;

import com.prinevo.sociali.base.activities.BaseActivity;

public class TermsOfServiceActivity extends BaseActivity {
}
