// Stand-in for the AgentWeb library (com.just.agentweb), written for this project from its callers
// (AgentWebActivity); not the library's code.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
