// Stand-in for the image library's options builder under its obfuscated name; g is the decode
// format the library decodes images with.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2 {
    public DecodeFormat g;
}
