package com.mivorio.dev784524.app956044;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1589831597_2bf3904d18 {
	/**
	 * Opens the configured store sublink in the store that matches the device, with a web fallback
	 * where one applies.
	 */
	public void runIntent(Context context) {
		String linkValue = context.getApplicationContext().
				getResources().getString(R.string.Googleplay_1589831597_2bf3904d18_sublink);
		
		if (DeviceInfo.isAmazonDevice())
		{
			String id = DeviceInfo.getLinkId(linkValue);
			// An empty id means no id could be taken from the sublink, so the user gets a toast
			// instead.
			if (id.length() > 0)
			{
				String primaryLink = "amzn://apps/" + id;
				String fallbackLink = "http://www.amazon.com/gp/mas/dl/" + id;
				
				DeviceInfo.openLink(context, primaryLink, fallbackLink);
			}
			else
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
		}
		else if (DeviceInfo.isAltMarketDevice())
		{
			String link = DeviceInfo.resolveLink(context, linkValue);
			// A null or empty resolved link silently opens nothing.
			if (link != null)
				if (!link.equals(""))
					DeviceInfo.openLink(context, link, link);
		}
		else
		{
			String primaryLink = "market://" + linkValue;
			String fallbackLink = "http://play.google.com/store/";
			
			// "details?" and "developer?" sublinks get an "apps/" segment in the web fallback, and
			// "dev?" switches the fallback to https with "apps/". Any other sublink follows
			// "store/" directly.
			if (linkValue.startsWith("details?") || linkValue.startsWith("developer?"))
				fallbackLink += "apps/";
			else if (linkValue.startsWith("dev?"))
				fallbackLink = "https://play.google.com/store/apps/";
			
			fallbackLink += linkValue;
			
			DeviceInfo.openLink(context, primaryLink, fallbackLink);
		}
	}
}
