// Stand-in for the app's base library (not served): a page shown by the Navigator.
package com.android.base.controller;

public interface Controller {
}
