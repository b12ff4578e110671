/*
 * FileProvider subclass that adds nothing, giving the app its own provider class.
 */
package com.raltetor.price.terminal;

import androidx.core.content.FileProvider;

public class DemoFileProvider extends FileProvider {

}
