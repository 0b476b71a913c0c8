/*
 * Keeps one SourceItem, set once at construction and never reassigned.
 */
package com.briravia.lollipoplauncher;

final class SourceHolder {
    final SourceItem source;

    SourceHolder(SourceItem source) {
        this.source = source;
    }
}
