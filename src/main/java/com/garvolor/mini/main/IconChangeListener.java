package com.garvolor.mini.main;

/**
 * Keeps a dashboard icon preference's summary showing its new value.
 */
class IconChangeListener extends DirChangeListener {
}
