// Stand-in for the image library's module type under its obfuscated name: a module is applied to
// the library's options builder.
package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

public interface a {
    void a(f_2 builder);
}
