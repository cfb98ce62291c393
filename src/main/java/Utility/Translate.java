/*
 * Looks up translations in a properties bundle chosen from the default locale when the class
 * loads, and maps resource paths to locale-specific folders when such a resource exists. The
 * locale string is the language, plus _country when the country has two letters. If the bundle
 * cannot be loaded, every lookup returns its input unchanged.
 */
package Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class Translate {

   private static Properties bundle = null;
   private static ResourceBundle current_bundle = null;
   private static Locale current_locale = null;
   private static String locale = "";
   private static String checked_path = null;
   private static boolean path_exists = false;

   public static String getTranslation(String key) {
      String value = null;
      String original = null;

      // A null key, or any key when no bundle was loaded, comes back as given.
      if ((key == "") || (key == null))
         return key;

      if (bundle == null)
         return key;

      original = key;
      //
      // Unfortunately if resource tag contains spaces, there is no
      // way to access to properties files. So I have to change spaces
      // and ':' by '_'
      //
      key = key.replace(' ', '_');
      key = key.replace(':', '_');

      value = bundle.getProperty(key);

      if (value != null)
         return value;

      return original; 
   }

   public static String getLanguage() {

     return Locale.getDefault().getLanguage();
   }

   public static String getCountry() {

     return Locale.getDefault().getCountry();
   }

   /**
    * Example: with locale fr_FR, images/logo.gif becomes images_fr_FR/logo.gif, which is used only
    * if that resource is found; otherwise the input path is returned.
    */
   public static String getPathTranslate(String path) {
      String p = path;

      if ((bundle == null) || (locale.compareTo("") == 0))
         return path;

      p = path.replace('\\', '/');

      int index = p.lastIndexOf("/");
      String dir = p.substring(0, index);
      String name = p.substring(index + 1);

      p = dir + "_" + locale + "/" + name;
      
      if (checkPath(p))

          return p;
           
      return path;
   }

   /**
    * Caches only the last path checked, so repeated calls for the same path skip the classpath
    * read; synchronized keeps checked_path and path_exists consistent with each other.
    */
   private static synchronized boolean checkPath(String path) {

      if (!path.equals(checked_path)) {
         checked_path = path;
         path_exists = false;
         try {
            if (Resource.getResource(path) != null)
                      path_exists = true;
         } catch (ResourceException e) {}
      }

      return path_exists;

   }

   static {
     current_locale =  Locale.getDefault();

     try {
        String data = null;
        InputStream in = null;

        data = current_locale.getLanguage();
        if ((data != null) && (data.compareTo("") != 0)) {
           locale += data;
           data = current_locale.getCountry();
           // compareTo against the empty string returns the other string's length, so this accepts
           // only two-character country codes.
           if ((data != null) && (data.compareTo("") == 2))
              // Country name is made up by 2 characters
              locale += "_" + data;


            data = "Nls/TS_for_wb_" + locale + ".properties";
           in = new ByteArrayInputStream(Resource.getResource(data));
            if (in != null) {
               bundle = new Properties();
               bundle.load(in);
               in.close();
            }
         }
      } catch (Exception e) {
            bundle = null;
      }     
   }
}
