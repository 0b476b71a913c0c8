package com.briravia.lollipoplauncher;

/**
 * NORMAL shows the pages whole; SPRING_LOADED shrinks them while something is dragged onto
 * them from elsewhere; OVERVIEW shows them shrunk for editing.
 */
enum WorkspaceState {
    NORMAL, SPRING_LOADED, OVERVIEW
}
