/*
 * Supplies UrlTemplate with a fixed two-by-two table of encoded strings for this region.
 */
package com.selnovel.operator.framework.url;

/**
 * 国内地址
 *
 */

public class China extends UrlTemplate
{

    public static final String URLS[][] =
            {
                    { "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=", },
                    { "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=", },
            };
}
