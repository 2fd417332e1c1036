/*
 * An InputStream with no content: each read returns -1 at once. It serves as the body of responses
 * for blocked requests.
 */
package com.garvivel.kids.browser;

import java.io.InputStream;

class EmptyStream extends InputStream
{
    final BrowserWebViewClient owner;

    EmptyStream(BrowserWebViewClient owner)
    { this.owner = owner; }

    @Override public int read()
    { return -1; }
}
