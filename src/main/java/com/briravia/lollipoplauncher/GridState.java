package com.briravia.lollipoplauncher;

/**
 * Holder of the state of a grid of the edit mode pages; the pager keeps one for the apps and one
 * for the widgets, though it reads nothing from them.
 */
class GridState {
}
