package talrivo.client.zwierzaki;

import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;

/**
 * Dostęp do wpisu zwierzaka dołączonego przez mixin.
 */
public interface StanZwierzaka {

    /** Zapisany wpis zwierzaka. */
    ZwierzakiWidokPayload.Wpis talrivo$zwierzak();

    void talrivo$ustawZwierzaka(ZwierzakiWidokPayload.Wpis zwierzak);
}
