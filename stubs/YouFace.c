/* Stand-in for the native face library libYouFace.so: empty, so that System.loadLibrary("YouFace") loads;
   the face functions are stubs/com/yubitu/android/YouFace/NativeFunc.java. */
