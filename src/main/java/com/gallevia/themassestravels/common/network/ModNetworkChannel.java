/*
 * Builds the mod's single Forge SimpleChannel and binds each message record listed here to a
 * numeric id, an encoder, a decoder and a handler. Startup code calls register(), which walks a
 * fixed list and takes ids from the static counter nextMessageId, starting at 0. The position of
 * each messageBuilder call is therefore its wire id. Client and server run this same list, which
 * is how an id read on one side maps back to the same record class on the other. Sending code then
 * uses CHANNEL directly, as the RefineTruth handlers do when they reply to a player.
 */
package com.gallevia.themassestravels.common.network;

import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.content.armor.common.sync.FinaleFlightSyncS2CPacket;
import com.gallevia.themassestravels.content.armor.common.sync.WuzhouOrbSyncS2CPacket;
import com.gallevia.themassestravels.content.combustion.common.sync.CombustionSyncS2CPacket;
import com.gallevia.themassestravels.content.corrosion.common.sync.CorrosionSyncS2CPacket;
import com.gallevia.themassestravels.content.dark.common.sync.DarkSyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.ForcedEmpathySyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.SharedEmpathyEffectsSyncS2CPacket;
import com.gallevia.themassestravels.content.empathy.common.sync.ThoughtLoadSyncS2CPacket;
import com.gallevia.themassestravels.content.era.common.sync.EncounterChoiceC2SPacket;
import com.gallevia.themassestravels.content.era.common.sync.OpenEncounterChoiceS2CPacket;
import com.gallevia.themassestravels.content.imaginedentity.common.sync.DisableCollectibleC2SPacket;
import com.gallevia.themassestravels.content.imaginedentity.common.sync.ImaginedEntityActivationS2CPacket;
import com.gallevia.themassestravels.content.thought.common.sync.ActiveInspirationSyncS2CPacket;
import com.gallevia.themassestravels.content.thought.common.sync.ConceptionCountSyncS2CPacket;
import com.gallevia.themassestravels.content.vitals.common.sync.VitalsSyncS2CPacket;
import com.gallevia.themassestravels.content.weapon.common.sync.YingxiaoVisibilityS2CPacket;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworkChannel {
    /**
     * The channel id is built by TheMassesTravelsMod.id from the literal "main". The version
     * supplier and both acceptor predicates use PROTOCOL_VERSION with equals, so a peer is
     * accepted only when it reports exactly "1". Changing that constant makes builds with the old
     * value and builds with the new one refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            TheMassesTravelsMod.id("main"),
            () -> ModNetworkConstants.PROTOCOL_VERSION,
            ModNetworkConstants.PROTOCOL_VERSION::equals,
            ModNetworkConstants.PROTOCOL_VERSION::equals
    );
    /**
     * Next id to hand out. As a static int it starts at 0, and each messageBuilder call reads it
     * and then increments it.
     */
    private static int nextMessageId;
    /**
     * Set on the first register() call, so any later call returns before a builder runs. Without
     * it, a second pass would try to register the same classes again under ids 30 and up.
     */
    private static boolean registered;

    /**
     * Private constructor on a final class: the type is only a holder for the static channel and
     * register().
     */
    private ModNetworkChannel() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        // The flag is set before the registrations rather than after them, so even if one
        // registration throws, a later call still returns early instead of repeating the ones that
        // already succeeded.
        registered = true;

        // Id 0. Every entry follows the same pattern: encode writes the record to the buffer,
        // decode rebuilds it in the same field order, and consumerNetworkThread calls handle on
        // the network thread. That is why the handlers shown below push their real work through
        // enqueueWork before touching the player, the menu or the client.
        CHANNEL.messageBuilder(ForcedEmpathySyncS2CPacket.class, nextMessageId++)
                .encoder(ForcedEmpathySyncS2CPacket::encode)
                .decoder(ForcedEmpathySyncS2CPacket::decode)
                .consumerNetworkThread(ForcedEmpathySyncS2CPacket::handle)
                .add();

        // Id 1. Ids follow source order, so this entry is 1 only because exactly one builder runs
        // above it.
        CHANNEL.messageBuilder(SharedEmpathyEffectsSyncS2CPacket.class, nextMessageId++)
                .encoder(SharedEmpathyEffectsSyncS2CPacket::encode)
                .decoder(SharedEmpathyEffectsSyncS2CPacket::decode)
                .consumerNetworkThread(SharedEmpathyEffectsSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(ThoughtLoadSyncS2CPacket.class, nextMessageId++)
                .encoder(ThoughtLoadSyncS2CPacket::encode)
                .decoder(ThoughtLoadSyncS2CPacket::decode)
                .consumerNetworkThread(ThoughtLoadSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(ActiveInspirationSyncS2CPacket.class, nextMessageId++)
                .encoder(ActiveInspirationSyncS2CPacket::encode)
                .decoder(ActiveInspirationSyncS2CPacket::decode)
                .consumerNetworkThread(ActiveInspirationSyncS2CPacket::handle)
                .add();

        // Ids 4 and 5. Each entry's decode reads the bytes that the other side's encode wrote, so
        // a field change in any record must update both methods together.
        CHANNEL.messageBuilder(FinaleFlightSyncS2CPacket.class, nextMessageId++)
                .encoder(FinaleFlightSyncS2CPacket::encode)
                .decoder(FinaleFlightSyncS2CPacket::decode)
                .consumerNetworkThread(FinaleFlightSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(WuzhouOrbSyncS2CPacket.class, nextMessageId++)
                .encoder(WuzhouOrbSyncS2CPacket::encode)
                .decoder(WuzhouOrbSyncS2CPacket::decode)
                .consumerNetworkThread(WuzhouOrbSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(DarkSyncS2CPacket.class, nextMessageId++)
                .encoder(DarkSyncS2CPacket::encode)
                .decoder(DarkSyncS2CPacket::decode)
                .consumerNetworkThread(DarkSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(CombustionSyncS2CPacket.class, nextMessageId++)
                .encoder(CombustionSyncS2CPacket::encode)
                .decoder(CombustionSyncS2CPacket::decode)
                .consumerNetworkThread(CombustionSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(CorrosionSyncS2CPacket.class, nextMessageId++)
                .encoder(CorrosionSyncS2CPacket::encode)
                .decoder(CorrosionSyncS2CPacket::decode)
                .consumerNetworkThread(CorrosionSyncS2CPacket::handle)
                .add();

        // Id 9. EraSyncS2CPacket and EraPopupS2CPacket are used without an import, so they resolve
        // from this same package, as do the later unimported classes.
        CHANNEL.messageBuilder(EraSyncS2CPacket.class, nextMessageId++)
                .encoder(EraSyncS2CPacket::encode)
                .decoder(EraSyncS2CPacket::decode)
                .consumerNetworkThread(EraSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(EraPopupS2CPacket.class, nextMessageId++)
                .encoder(EraPopupS2CPacket::encode)
                .decoder(EraPopupS2CPacket::decode)
                .consumerNetworkThread(EraPopupS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(ImaginedEntityActivationS2CPacket.class, nextMessageId++)
                .encoder(ImaginedEntityActivationS2CPacket::encode)
                .decoder(ImaginedEntityActivationS2CPacket::decode)
                .consumerNetworkThread(ImaginedEntityActivationS2CPacket::handle)
                .add();

        // Id 12, the first entry whose name marks it client-to-server. No NetworkDirection is
        // given to messageBuilder, so the registration itself does not limit which side may send
        // it. The C2S handlers shown here look up context.getSender() themselves and return when
        // it is null.
        CHANNEL.messageBuilder(DisableCollectibleC2SPacket.class, nextMessageId++)
                .encoder(DisableCollectibleC2SPacket::encode)
                .decoder(DisableCollectibleC2SPacket::decode)
                .consumerNetworkThread(DisableCollectibleC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(VitalsSyncS2CPacket.class, nextMessageId++)
                .encoder(VitalsSyncS2CPacket::encode)
                .decoder(VitalsSyncS2CPacket::decode)
                .consumerNetworkThread(VitalsSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(CollectibleUsageSyncS2CPacket.class, nextMessageId++)
                .encoder(CollectibleUsageSyncS2CPacket::encode)
                .decoder(CollectibleUsageSyncS2CPacket::decode)
                .consumerNetworkThread(CollectibleUsageSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(AmiyaBossMusicS2CPacket.class, nextMessageId++)
                .encoder(AmiyaBossMusicS2CPacket::encode)
                .decoder(AmiyaBossMusicS2CPacket::decode)
                .consumerNetworkThread(AmiyaBossMusicS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(YingxiaoVisibilityS2CPacket.class, nextMessageId++)
                .encoder(YingxiaoVisibilityS2CPacket::encode)
                .decoder(YingxiaoVisibilityS2CPacket::decode)
                .consumerNetworkThread(YingxiaoVisibilityS2CPacket::handle)
                .add();

        // Id 17, a client-to-server message placed among S2C ones. Position decides the id;
        // direction does not.
        CHANNEL.messageBuilder(MercyVisionFireC2SPacket.class, nextMessageId++)
                .encoder(MercyVisionFireC2SPacket::encode)
                .decoder(MercyVisionFireC2SPacket::decode)
                .consumerNetworkThread(MercyVisionFireC2SPacket::handle)
                .add();

        CHANNEL.messageBuilder(EndlessRestArrivalPopupS2CPacket.class, nextMessageId++)
                .encoder(EndlessRestArrivalPopupS2CPacket::encode)
                .decoder(EndlessRestArrivalPopupS2CPacket::decode)
                .consumerNetworkThread(EndlessRestArrivalPopupS2CPacket::handle)
                .add();

        // Ids 19 to 25 form the group handled by the packet files that follow: craft 19, confirm
        // result 20, result 21, flash choice 22, insert thought 23, return input 24, backpack
        // discard 25.
        CHANNEL.messageBuilder(RefineTruthCraftC2SPacket.class, nextMessageId++)
                .encoder(RefineTruthCraftC2SPacket::encode)
                .decoder(RefineTruthCraftC2SPacket::decode)
                .consumerNetworkThread(RefineTruthCraftC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(RefineTruthConfirmResultC2SPacket.class, nextMessageId++)
                .encoder(RefineTruthConfirmResultC2SPacket::encode)
                .decoder(RefineTruthConfirmResultC2SPacket::decode)
                .consumerNetworkThread(RefineTruthConfirmResultC2SPacket::handle)
                .add();
        // Id 21 is the reply that the craft and flash-choice handlers send back to the same
        // player. It sits between C2S entries only because the list order sets the ids.
        CHANNEL.messageBuilder(RefineTruthResultS2CPacket.class, nextMessageId++)
                .encoder(RefineTruthResultS2CPacket::encode)
                .decoder(RefineTruthResultS2CPacket::decode)
                .consumerNetworkThread(RefineTruthResultS2CPacket::handle)
                .add();
        CHANNEL.messageBuilder(RefineTruthFlashChoiceC2SPacket.class, nextMessageId++)
                .encoder(RefineTruthFlashChoiceC2SPacket::encode)
                .decoder(RefineTruthFlashChoiceC2SPacket::decode)
                .consumerNetworkThread(RefineTruthFlashChoiceC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(RefineTruthInsertThoughtC2SPacket.class, nextMessageId++)
                .encoder(RefineTruthInsertThoughtC2SPacket::encode)
                .decoder(RefineTruthInsertThoughtC2SPacket::decode)
                .consumerNetworkThread(RefineTruthInsertThoughtC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(RefineTruthReturnInputC2SPacket.class, nextMessageId++)
                .encoder(RefineTruthReturnInputC2SPacket::encode)
                .decoder(RefineTruthReturnInputC2SPacket::decode)
                .consumerNetworkThread(RefineTruthReturnInputC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(ThoughtBackpackDiscardC2SPacket.class, nextMessageId++)
                .encoder(ThoughtBackpackDiscardC2SPacket::encode)
                .decoder(ThoughtBackpackDiscardC2SPacket::decode)
                .consumerNetworkThread(ThoughtBackpackDiscardC2SPacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenThoughtBackpackC2SPacket.class, nextMessageId++)
                .encoder(OpenThoughtBackpackC2SPacket::encode)
                .decoder(OpenThoughtBackpackC2SPacket::decode)
                .consumerNetworkThread(OpenThoughtBackpackC2SPacket::handle)
                .add();

        // Ids 27 to 29 come last. Appending a new message after id 29 leaves every existing id
        // unchanged, while inserting one higher up shifts all later ids by one. That works only
        // because both sides run the same list. Two builds with different lists but the same
        // PROTOCOL_VERSION would still connect and decode each other's ids as the wrong classes.
        CHANNEL.messageBuilder(ConceptionCountSyncS2CPacket.class, nextMessageId++)
                .encoder(ConceptionCountSyncS2CPacket::encode)
                .decoder(ConceptionCountSyncS2CPacket::decode)
                .consumerNetworkThread(ConceptionCountSyncS2CPacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenEncounterChoiceS2CPacket.class, nextMessageId++)
                .encoder(OpenEncounterChoiceS2CPacket::encode)
                .decoder(OpenEncounterChoiceS2CPacket::decode)
                .consumerNetworkThread(OpenEncounterChoiceS2CPacket::handle)
                .add();

        // Id 29, the last one, which leaves nextMessageId at 30 after a full register() run.
        CHANNEL.messageBuilder(EncounterChoiceC2SPacket.class, nextMessageId++)
                .encoder(EncounterChoiceC2SPacket::encode)
                .decoder(EncounterChoiceC2SPacket::decode)
                .consumerNetworkThread(EncounterChoiceC2SPacket::handle)
                .add();
    }
}
