/*
 * Lists the app variants, each with a fixed integer id from 0 to 7.
 */
package com.meldelia.utils

enum class AppType(val id: Int) {
    ARTHUR_CONTAINER(0),
    ARTHUR_CBA(1),
    BLUEBIRD_RESELLER(2),
    BLUEBIRD_CONTAINER(3),
    BLUEBIRD_CBA(4),
    CHEETAH_CONTAINER(5),
    CHEETAH_CBA(6),
    CHEETAH_RESELLER(7);
}
