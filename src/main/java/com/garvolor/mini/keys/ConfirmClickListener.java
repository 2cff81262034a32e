package com.garvolor.mini.keys;

import com.garvolor.mini.main.DirChangeListener;

/**
 * Keeps a preference's summary showing its new value.
 */
class ConfirmClickListener extends DirChangeListener {
}
