/* Stand-in for the native mod library (libmod) that PluginApplication loads with
 * System.loadLibrary("mod"). It only has to load; it exports nothing. */
