package com.briravia.lollipoplauncher;

/**
 * Something that keeps an index of the launcher's; it has nothing to be told.
 */
interface IndexListener {
}
