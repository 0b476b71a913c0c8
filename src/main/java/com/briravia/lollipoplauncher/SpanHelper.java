package com.briravia.lollipoplauncher;

/**
 * Holder for the item spans of a tab of the edit mode pages; the pager keeps one for the widgets
 * and one for the wallpapers, though it reads nothing from them.
 */
class SpanHelper {
}
