// Stand-in for the IronSource SDK's IronSourceError.
package com.ironsource.mediationsdk.logger;

/**
 * No code or message, unlike IronSource's.
 */
public class IronSourceError {
}
