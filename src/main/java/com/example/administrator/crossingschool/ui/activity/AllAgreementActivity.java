package com.example.administrator.crossingschool.ui.activity;

/**
 * The agreement pages (user agreement, privacy, children's privacy) opened from the app with the
 * "url" extra; the same screen as AgreementActivity.
 */
public class AllAgreementActivity extends AgreementActivity {
}
