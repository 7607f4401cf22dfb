package com.tc.example;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The admin console's part: loads the bundle named first, then prints each key given after it, its {0} filled from
 * the argument after "=" (key=arg).
 */
public class AdminBundleStart {
  public static void main(String[] args) {
    ResourceBundle bundle = ResourceBundle.getBundle(args[0]);
    for (int i = 1; i < args.length; i++) {
      String[] keyAndArg = args[i].split("=", 2);
      try {
        String text = bundle.getString(keyAndArg[0]);
        System.out.println(keyAndArg[0] + " = "
                           + (keyAndArg.length > 1 ? MessageFormat.format(text, keyAndArg[1]) : text));
      } catch (MissingResourceException e) {
        System.out.println(keyAndArg[0] + " : " + e.getMessage());
      }
    }
  }
}
