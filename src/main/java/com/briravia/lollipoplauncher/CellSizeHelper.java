package com.briravia.lollipoplauncher;

/**
 * Holder of the cell sizes of the edit mode pages; the pager keeps one, though it reads nothing
 * from it.
 */
class CellSizeHelper {
}
