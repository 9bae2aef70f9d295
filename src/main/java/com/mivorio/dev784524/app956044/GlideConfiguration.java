package com.mivorio.dev784524.app956044;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a
{
	@Override
	public final void a(f_2 builder)
	{
		// Decodes images as ARGB_8888 at 4 bytes per pixel, so a 1000 × 1000 image takes about 4
		// MB.
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
