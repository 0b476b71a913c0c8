package com.briravia.lollipoplauncher;

/**
 * A view of a home-screen item that takes items dropped on it, as a folder takes apps.
 */
interface ItemView {
}
