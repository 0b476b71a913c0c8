package com.briravia.lollipoplauncher;

/**
 * An item that something came from; SourceHolder keeps one.
 */
class SourceItem {
}
