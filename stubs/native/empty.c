/* 替身：引擎 native 库（wiskia、xml2、wiengine、wiengine_binding）的空实现，只为让 System.loadLibrary 成功。 */
