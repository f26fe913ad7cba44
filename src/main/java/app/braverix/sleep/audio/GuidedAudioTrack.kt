/*
 * Catalogues every guided audio choice: an off option, two numbered meditation series, seven night
 * affirmations and three Turkish historical stories. Exhaustive when expressions map each entry to
 * a category, an optional series, bilingual titles and subtitle, a hard-coded duration label and a
 * list of timed clips. buildSegments builds those clips from three parallel arrays per entry.
 * supportsFlexibleDuration combines the category and segments getters, so it follows whatever
 * those two return. Everything is a computed getter with no stored state except the two fixed
 * lists in the companion; meditations there is read from MeditationSeries.
 */
package app.braverix.sleep.audio

import app.braverix.sleep.core.localization.L10n
import java.util.Locale

/**
 * rawValue does not always follow the enum name: the series use underscores, while the
 * affirmations drop the MED_ part and use hyphens, so MED_SAKIN_LIDERLIK maps to "sakin-liderlik".
 * Converting by name would therefore not produce these strings.
 */
enum class GuidedAudioTrack(val rawValue: String) {
    /**
     * NONE has no category, no series and no segments, and gets an empty duration label.
     * supportsFlexibleDuration is false for it because its category is null.
     */
    NONE("none"),
    
    // 7-night deep sleep meditations
    MED_BEDEN_TARAMA("med_beden_tarama"),
    MED_ZIHIN_SUSTURMA("med_zihin_susturma"),
    MED_NEFES_HUZUR("med_nefes_huzur"),
    MED_YILDIZ_ALTINDA("med_yildiz_altinda"),
    /**
     * MED_UYKU_GUN5 to GUN7 are named differently from nights 1 to 4 but share their category and
     * series, and their titles number them as nights 5 to 7.
     */
    MED_UYKU_GUN5("med_uyku_gun5"),
    MED_UYKU_GUN6("med_uyku_gun6"),
    MED_UYKU_GUN7("med_uyku_gun7"),

    // 5 Session Stress Management Meditations
    MED_STRES_01("med_stres_01"),
    MED_STRES_02("med_stres_02"),
    MED_STRES_03("med_stres_03"),
    MED_STRES_04("med_stres_04"),
    MED_STRES_05("med_stres_05"),

    // Night Affirmations
    MED_GUNU_ZAFERLE_KAPAT("gunu-zaferle-kapat"),
    MED_YARININ_ZAFERINE_HAZIRLAN("yarinin-zaferine-hazirlan"),
    MED_SAKIN_LIDERLIK("sakin-liderlik"),
    MED_KAYGIYI_GUCE_CEVIR("kaygiyi-guce-cevir"),
    MED_BOLLUK_SUKUR_HUZUR("bolluk-sukur-huzur"),
    MED_NET_ODAK_KARARLILIK("net-odak-kararlilik"),
    MED_HAFTAYI_TACLANDIR("haftayi-taclandir"),

    // Historical Bedtime Stories (Turkish)
    STORY_IPEK_YOLU("story_ipek_yolu"),
    STORY_EFES_KUTUPHANESI("story_efes_kutuphanesi"),
    STORY_ISTANBUL_AYISIGI("story_istanbul_ayisigi");

    /**
     * This when has no else, so a new entry will not compile until it is placed here. The same
     * holds for title, shortTitle, subtitle and segments. Only NONE returns null.
     */
    val category: GuidedAudioCategory?
        get() = when (this) {
            NONE -> null
            MED_BEDEN_TARAMA, MED_ZIHIN_SUSTURMA, MED_NEFES_HUZUR, MED_YILDIZ_ALTINDA,
            MED_UYKU_GUN5, MED_UYKU_GUN6, MED_UYKU_GUN7 -> GuidedAudioCategory.DEEP_SLEEP_MEDITATION
            MED_STRES_01, MED_STRES_02, MED_STRES_03, MED_STRES_04, MED_STRES_05 -> GuidedAudioCategory.STRESS_MEDITATION
            MED_GUNU_ZAFERLE_KAPAT, MED_YARININ_ZAFERINE_HAZIRLAN, MED_SAKIN_LIDERLIK,
            MED_KAYGIYI_GUCE_CEVIR, MED_BOLLUK_SUKUR_HUZUR, MED_NET_ODAK_KARARLILIK,
            MED_HAFTAYI_TACLANDIR -> GuidedAudioCategory.NIGHT_AFFIRMATION
            STORY_IPEK_YOLU, STORY_EFES_KUTUPHANESI, STORY_ISTANBUL_AYISIGI -> GuidedAudioCategory.HISTORICAL_STORY
        }

    /**
     * Unlike category, this when ends in else, so night affirmations, stories, NONE and any new
     * entry get null without a compile error. The companion's meditations list is read from
     * MeditationSeries tracks, not from this getter.
     */
    val series: MeditationSeries?
        get() = when (this) {
            MED_BEDEN_TARAMA, MED_ZIHIN_SUSTURMA, MED_NEFES_HUZUR, MED_YILDIZ_ALTINDA,
            MED_UYKU_GUN5, MED_UYKU_GUN6, MED_UYKU_GUN7 -> MeditationSeries.DEEP_SLEEP_WEEKLY
            MED_STRES_01, MED_STRES_02, MED_STRES_03, MED_STRES_04, MED_STRES_05 -> MeditationSeries.STRESS_MANAGEMENT
            else -> null
        }

    /**
     * Each branch passes the Turkish text first and the English second to L10n.t, which decides
     * which one is returned. The numbering restarts per group: Night for the sleep series and
     * affirmations, Session for the stress series.
     */
    fun title(): String = when (this) {
            NONE -> L10n.t("Kapalı (Sadece Uyku Sesi)", "Off (Sleep Sound Only)")
            MED_BEDEN_TARAMA -> L10n.t("1. Gece: Temel Beden Tarama", "Night 1: Foundational Body Scan")
            MED_ZIHIN_SUSTURMA -> L10n.t("2. Gece: Zihni Rahatlatma & Dinginlik", "Night 2: Quieting the Mind & Stillness")
            MED_NEFES_HUZUR -> L10n.t("3. Gece: Nefesle Gevşeme & Huzur", "Night 3: Breath Release & Calm")
            MED_YILDIZ_ALTINDA -> L10n.t("4. Gece: Yıldız Altında Gevşeme", "Night 4: Unwinding Under Stars")
            MED_UYKU_GUN5 -> L10n.t("5. Gece: Ayaklardan Başa Ağırlık", "Night 5: Warm Heaviness Toe to Head")
            MED_UYKU_GUN6 -> L10n.t("6. Gece: Orman Yağmuru & Sükunet", "Night 6: Forest Rain & Serenity")
            MED_UYKU_GUN7 -> L10n.t("7. Gece: Ay Işığında Göl Kıyısı", "Night 7: Moonlit Lakeside Peace")
            MED_STRES_01 -> L10n.t("1. Seans: İş Gününü Kapıda Bırakmak", "Session 1: Leaving Work at the Door")
            MED_STRES_02 -> L10n.t("2. Seans: Zihinsel Yükü Boşaltmak", "Session 2: Releasing Mental Load")
            MED_STRES_03 -> L10n.t("3. Seans: Omuz, Çene & Beden Gerilimi", "Session 3: Shoulder, Jaw & Body Tension")
            MED_STRES_04 -> L10n.t("4. Seans: Kaygı & Belirsizliği Yatıştırmak", "Session 4: Soothing Anxiety & Uncertainty")
            MED_STRES_05 -> L10n.t("5. Seans: İçsel Denge & Yenilenme", "Session 5: Inner Balance & Renewal")
            MED_GUNU_ZAFERLE_KAPAT -> L10n.t("1. Gece: Günü Zaferle Kapat", "Night 1: Close the Day in Victory")
            MED_YARININ_ZAFERINE_HAZIRLAN -> L10n.t("2. Gece: Yarının Zaferine Hazırlan", "Night 2: Prepare for Tomorrow's Victory")
            MED_SAKIN_LIDERLIK -> L10n.t("3. Gece: Sakin Liderlik & İçsel Güç", "Night 3: Calm Leadership & Inner Strength")
            MED_KAYGIYI_GUCE_CEVIR -> L10n.t("4. Gece: Kaygıyı Güce Çevir", "Night 4: Turn Anxiety Into Strength")
            MED_BOLLUK_SUKUR_HUZUR -> L10n.t("5. Gece: Bolluk, Şükür & Huzur", "Night 5: Abundance, Gratitude & Peace")
            MED_NET_ODAK_KARARLILIK -> L10n.t("6. Gece: Net Odak & Kararlılık", "Night 6: Clear Focus & Determination")
            MED_HAFTAYI_TACLANDIR -> L10n.t("7. Gece: Haftayı Taçlandır & Yenilen", "Night 7: Crown the Week & Renew")
            STORY_IPEK_YOLU -> L10n.t("İpek Yolu Kervansarayında Gece", "Night at a Silk Road Caravanserai")
            STORY_EFES_KUTUPHANESI -> L10n.t("Efes Kütüphanesinde Yağmurlu Akşam", "Rainy Evening at the Ephesus Library")
            STORY_ISTANBUL_AYISIGI -> L10n.t("Eski İstanbul Bahçelerinde Ay Işığı", "Moonlight in Old Istanbul Gardens")
        }

    /**
     * A compact form of title with the same numbering, using a bullet to separate the number from
     * the topic. The English wording is not always a literal match of the Turkish, e.g. Session 1
     * reads Unplug.
     */
    fun shortTitle(): String = when (this) {
            NONE -> L10n.t("Kapalı", "Off")
            MED_BEDEN_TARAMA -> L10n.t("1. Gece • Beden Tarama", "Night 1 • Body Scan")
            MED_ZIHIN_SUSTURMA -> L10n.t("2. Gece • Zihin", "Night 2 • Calm Mind")
            MED_NEFES_HUZUR -> L10n.t("3. Gece • Nefes", "Night 3 • Breath")
            MED_YILDIZ_ALTINDA -> L10n.t("4. Gece • Yıldızlar", "Night 4 • Stars")
            MED_UYKU_GUN5 -> L10n.t("5. Gece • Ağırlık", "Night 5 • Warm Weight")
            MED_UYKU_GUN6 -> L10n.t("6. Gece • Orman", "Night 6 • Forest")
            MED_UYKU_GUN7 -> L10n.t("7. Gece • Göl Kıyısı", "Night 7 • Lakeside")
            MED_STRES_01 -> L10n.t("1. Seans • Mesai Sonu", "Session 1 • Unplug")
            MED_STRES_02 -> L10n.t("2. Seans • Zihin Yükü", "Session 2 • Clear Mind")
            MED_STRES_03 -> L10n.t("3. Seans • Beden Çözülümü", "Session 3 • Soft Body")
            MED_STRES_04 -> L10n.t("4. Seans • Sakin Liman", "Session 4 • Safe Harbor")
            MED_STRES_05 -> L10n.t("5. Seans • İçsel Denge", "Session 5 • Inner Balance")
            MED_GUNU_ZAFERLE_KAPAT -> L10n.t("1. Gece • Zaferle Kapat", "Night 1 • Close in Victory")
            MED_YARININ_ZAFERINE_HAZIRLAN -> L10n.t("2. Gece • Yarına Hazırlan", "Night 2 • Tomorrow's Victory")
            MED_SAKIN_LIDERLIK -> L10n.t("3. Gece • Sakin Liderlik", "Night 3 • Calm Leadership")
            MED_KAYGIYI_GUCE_CEVIR -> L10n.t("4. Gece • Kaygıyı Güce Çevir", "Night 4 • Inner Resilience")
            MED_BOLLUK_SUKUR_HUZUR -> L10n.t("5. Gece • Bolluk & Şükür", "Night 5 • Gratitude")
            MED_NET_ODAK_KARARLILIK -> L10n.t("6. Gece • Net Odak", "Night 6 • Clear Focus")
            MED_HAFTAYI_TACLANDIR -> L10n.t("7. Gece • Haftayı Taçlandır", "Night 7 • Crown the Week")
            STORY_IPEK_YOLU -> L10n.t("İpek Yolu Gecesi", "Silk Road Night")
            STORY_EFES_KUTUPHANESI -> L10n.t("Efes Kütüphanesi", "Ephesus Library")
            STORY_ISTANBUL_AYISIGI -> L10n.t("Boğaz'da Ay Işığı", "Bosphorus Moonlight")
        }

    /**
     * One descriptive line per entry. The English lines for the stories add (Turkish voice) and
     * the Turkish lines do not.
     */
    fun subtitle(): String = when (this) {
            NONE -> L10n.t("Yalnızca seçili uyku sesi ve isteğe bağlı Tibet kasesi çalar", "Plays only the selected sleep sound and optional Tibetan bowl")
            // The segments for this entry hold 18 clips, matching the 18 steps named in this
            // subtitle.
            MED_BEDEN_TARAMA -> L10n.t("Yatağa uzanarak 18 aşamada alından ayaklara kasları bırakma", "18-step lie-down body scan releasing tension from brow to toes")
            MED_ZIHIN_SUSTURMA -> L10n.t("Günün düşüncelerini akşam bulutları gibi gökyüzüne bırakma", "Letting the day's thoughts drift past like evening clouds")
            MED_NEFES_HUZUR -> L10n.t("Kesintisiz nefes dalgalarıyla kalp atışını geceye hazırlama", "Preparing heart rate for rest through steady breathing waves")
            MED_YILDIZ_ALTINDA -> L10n.t("Ilık bir yaz gecesinde yıldızların altında derin gevşeme", "Deep relaxation beneath the stars on a warm summer night")
            MED_UYKU_GUN5 -> L10n.t("Ayak parmaklarından başa yükselen ılık ağırlık ve yatağa gömülme", "Warm soothing heaviness rising from toes to head into your pillow")
            MED_UYKU_GUN6 -> L10n.t("Çam ormanında sıcak kulübe, hafif yağmur ve derin sükunet", "A warm cabin in a pine forest with gentle rain and stillness")
            MED_UYKU_GUN7 -> L10n.t("Gümüş ay ışığında durgun göl kıyısı ve haftalık tam teslimiyet", "Quiet lakeside under silver moonlight for full weekly surrender")
            MED_STRES_01 -> L10n.t("Mesai yükünü eşiğin dışında bırakıp eve zihnen dönme", "Leaving work demands at the doorway and arriving home mentally")
            MED_STRES_02 -> L10n.t("Açık düşünceleri sakin nehrin akışına teslim etme", "Handing racing thoughts over to the flow of a calm river")
            MED_STRES_03 -> L10n.t("Sıkılı dişleri, kalkık omuzları ve karın gerginliğini çözme", "Softening a clenched jaw, lifted shoulders, and core tightness")
            MED_STRES_04 -> L10n.t("Uzun nefes verişlerle sinir sistemini ve gelecek kaygısını yatıştırma", "Calming the nervous system and worry with extended exhales")
            MED_STRES_05 -> L10n.t("Göğüste ılık denge ışığıyla şefkatli yenilenme ve derin huzur", "Gentle restoration and deep calm around a warm inner balance")
            MED_GUNU_ZAFERLE_KAPAT -> L10n.t("Günün yorgunluğunu bırak, emeğini kutla ve derin bir özgüvenle uykuya dal.", "Release the day's fatigue, celebrate your effort, and drift off with deep confidence.")
            MED_YARININ_ZAFERINE_HAZIRLAN -> L10n.t("Uyurken zihnini berraklaştır, liderlik gücünü tazele ve yarının başarısına hazırlan.", "Clear your mind as you sleep, renew your focus, and wake up ready to win tomorrow.")
            MED_SAKIN_LIDERLIK -> L10n.t("Gürültünün ortasında merkezinde kal, sakin liderlik ve kararlı duruşla uykuya geç.", "Stay centered amid noise and drift to sleep with calm leadership and poise.")
            MED_KAYGIYI_GUCE_CEVIR -> L10n.t("Belirsizlik ve endişeyi bırakıp soğukkanlı zihinsel dayanıklılığa dönüştürme.", "Release uncertainty and transform worry into calm mental resilience.")
            MED_BOLLUK_SUKUR_HUZUR -> L10n.t("Günün emeğine şükredip bereket bilinci ve derin iç huzurla geceye teslim olma.", "Honor your effort with gratitude and surrender into sleep with abundance.")
            MED_NET_ODAK_KARARLILIK -> L10n.t("Dağınıklığı geride bırakıp berrak bir zihin ve keskin odakla sabaha hazırlanma.", "Leave distractions behind and prepare a crystal-clear mind for tomorrow.")
            MED_HAFTAYI_TACLANDIR -> L10n.t("7 günlük yolculuğu gururla kapatıp hücresel yenilenme ve tazelenmiş güçle uyuma.", "Crown the 7-night journey with pride, deep renewal, and restored strength.")
            STORY_IPEK_YOLU -> L10n.t("Anadolu bozkırında kadim bir taş kervansarayda yağmur sonrası sakin gece", "A still night after rain inside an ancient Anatolian stone caravanserai (Turkish voice)")
            STORY_EFES_KUTUPHANESI -> L10n.t("Antik Efes'te Celsus Kütüphanesi'nde ılık Ege yağmuru ve kandil ışığı", "Warm Aegean rain and oil lamp light at the Library of Celsus in Ephesus (Turkish voice)")
            STORY_ISTANBUL_AYISIGI -> L10n.t("Boğaziçi kıyısındaki eski bir yalı bahçesinde yasemin kokusu ve yakamoz", "Jasmine scent and moonlight over the Bosphorus from an old waterfront garden (Turkish voice)")
        }

    /**
     * This is true only for the three meditation-style categories, and only when segments is
     * non-null. Stories are excluded by their category even though they have segments, and NONE is
     * excluded by its null category. The && short-circuits, so segments is built only when the
     * category check passes. Every current meditation and affirmation has segments, so today the
     * result follows the category alone.
     */
    val supportsFlexibleDuration: Boolean
        get() = (category == GuidedAudioCategory.DEEP_SLEEP_MEDITATION ||
                category == GuidedAudioCategory.STRESS_MEDITATION ||
                category == GuidedAudioCategory.NIGHT_AFFIRMATION) && segments != null

    /**
     * The labels are fixed strings and are not computed from segments, so changing clip timings
     * does not update them. The localized suffix follows an en dash range. NONE gets an empty
     * string, and every entry without its own branch falls through to 3–7.
     */
    fun durationLabel(): String {
            val suffix = L10n.t("dk", "min")
            return when (this) {
                NONE -> ""
                // At the listed values, the clips for this entry add up to 248.4 spoken plus 277.8
                // of pauses, or 526.2. Read as seconds, that is about 8.8 minutes, inside this
                // range.
                MED_BEDEN_TARAMA -> "4–10 $suffix"
                MED_GUNU_ZAFERLE_KAPAT -> "7–12 $suffix"
                MED_YARININ_ZAFERINE_HAZIRLAN -> "5–9 $suffix"
                // For this story the spoken values sum to 364.6 and the pauses to 24.5, giving
                // 389.1. Read as seconds, that is about 6.5 minutes, at the low end of this label.
                STORY_IPEK_YOLU -> "~6.5–7.5 $suffix"
                // The spoken values sum to 281.3 and the pauses to 20.9, giving 302.2, or about
                // 5.0 minutes as seconds.
                STORY_EFES_KUTUPHANESI -> "~5–6 $suffix"
                STORY_ISTANBUL_AYISIGI -> "~4.5–5.5 $suffix"
                else -> "3–7 $suffix"
            }
        }

    /**
     * This is a getter that calls buildSegments, so every read builds a new list. Each branch
     * supplies three arrays indexed by clip: a spoken length, a pause length and a scalable flag.
     * The clip names come from the prefix given in the branch.
     */
    val segments: List<GuidedAudioSegment>?
        get() = when (this) {
            NONE -> null
            // The prefix is chosen per branch and does not follow rawValue: this entry reads clips
            // med_derin_uyku_01 to med_derin_uyku_18. The third and fourth clips have short 1.4
            // pauses and, like the last clip, are not scalable; all the others are.
            MED_BEDEN_TARAMA -> buildSegments(
                prefix = "med_derin_uyku",
                spoken = doubleArrayOf(13.8, 12.4, 18.8, 15.8, 14.8, 15.3, 13.6, 14.3, 13.7, 14.3, 14.3, 13.8, 12.6, 14.1, 11.8, 13.4, 11.2, 10.4),
                pauses = doubleArrayOf(11.0, 13.0, 1.4, 1.4, 18.0, 16.0, 17.0, 18.0, 17.0, 18.0, 18.0, 19.0, 20.0, 21.0, 21.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            // Only the final clip, with its 4.0 pause, is marked not scalable. The same last-clip
            // pattern holds in every meditation and affirmation branch.
            MED_ZIHIN_SUSTURMA -> buildSegments(
                prefix = "med_zihin",
                spoken = doubleArrayOf(15.8, 12.4, 34.6, 11.2, 19.6, 13.7, 14.2, 12.9, 14.4, 11.5, 8.5, 9.2),
                pauses = doubleArrayOf(14.0, 15.0, 18.0, 14.0, 20.0, 18.0, 22.0, 20.0, 22.0, 22.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, false)
            )
            // Clips 3 and 7 have 1.6 pauses and are not scalable, together with the last clip.
            MED_NEFES_HUZUR -> buildSegments(
                prefix = "med_nefes",
                spoken = doubleArrayOf(12.0, 11.2, 26.8, 20.3, 10.6, 13.6, 24.5, 16.8, 12.4, 11.4, 10.3, 9.4),
                pauses = doubleArrayOf(14.0, 16.0, 1.6, 20.0, 18.0, 18.0, 1.6, 22.0, 22.0, 24.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, false, true, true, true, false, true, true, true, true, false)
            )
            // The prefix med_beden belongs to this entry, while MED_BEDEN_TARAMA uses
            // med_derin_uyku. Renaming clip files therefore means changing the prefix here, not
            // the enum name.
            MED_YILDIZ_ALTINDA -> buildSegments(
                prefix = "med_beden",
                spoken = doubleArrayOf(15.1, 32.0, 15.3, 9.4, 14.5, 13.6, 13.9, 14.5, 14.0, 10.1, 11.9, 7.3),
                pauses = doubleArrayOf(15.0, 18.0, 18.0, 18.0, 20.0, 20.0, 22.0, 22.0, 22.0, 24.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, false)
            )
            // Nights 5 to 7 and the five stress sessions each have ten clips, named <prefix>_01 to
            // <prefix>_10, with pauses rising from 14.0 toward 24.0 before the closing 4.0.
            MED_UYKU_GUN5 -> buildSegments(
                prefix = "med_uyku5",
                spoken = doubleArrayOf(14.1, 31.6, 14.8, 12.8, 13.2, 12.9, 12.0, 12.8, 10.6, 7.9),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 20.0, 22.0, 22.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_UYKU_GUN6 -> buildSegments(
                prefix = "med_uyku6",
                spoken = doubleArrayOf(12.5, 30.3, 13.1, 14.5, 12.4, 11.0, 12.3, 10.2, 9.6, 8.5),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 20.0, 22.0, 22.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_UYKU_GUN7 -> buildSegments(
                prefix = "med_uyku7",
                spoken = doubleArrayOf(12.3, 31.6, 11.0, 11.9, 13.3, 13.8, 10.9, 9.9, 9.1, 6.8),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 22.0, 22.0, 22.0, 24.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_STRES_01 -> buildSegments(
                prefix = "med_stres1",
                spoken = doubleArrayOf(12.4, 32.7, 12.4, 13.6, 9.9, 11.5, 8.4, 10.3, 7.8, 7.3),
                pauses = doubleArrayOf(14.0, 18.0, 16.0, 20.0, 20.0, 20.0, 20.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_STRES_02 -> buildSegments(
                prefix = "med_stres2",
                spoken = doubleArrayOf(14.3, 29.3, 12.2, 12.0, 11.7, 11.8, 11.2, 9.6, 8.0, 6.5),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 20.0, 22.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_STRES_03 -> buildSegments(
                prefix = "med_stres3",
                spoken = doubleArrayOf(15.9, 29.3, 14.4, 16.3, 11.8, 10.7, 12.4, 9.5, 7.3, 5.2),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 20.0, 22.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_STRES_04 -> buildSegments(
                prefix = "med_stres4",
                spoken = doubleArrayOf(14.8, 34.3, 12.5, 12.2, 12.4, 9.2, 10.1, 8.8, 7.5, 4.5),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 22.0, 22.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            MED_STRES_05 -> buildSegments(
                prefix = "med_stres5",
                spoken = doubleArrayOf(13.5, 29.5, 13.3, 13.5, 11.8, 10.3, 10.8, 10.0, 7.6, 5.6),
                pauses = doubleArrayOf(14.0, 18.0, 18.0, 20.0, 20.0, 20.0, 22.0, 22.0, 22.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, false)
            )
            // This is the longest list at 21 clips; the last one formats as telkin_zafer1_21. The
            // pauses rise from 12.0 toward 18.0 before the closing 4.0.
            MED_GUNU_ZAFERLE_KAPAT -> buildSegments(
                prefix = "telkin_zafer1",
                spoken = doubleArrayOf(19.2, 16.9, 33.1, 15.8, 22.4, 7.6, 13.6, 15.3, 13.3, 25.4, 18.5, 9.2, 27.2, 9.7, 28.3, 12.9, 10.6, 8.3, 13.4, 8.6, 1.28),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 13.0, 14.0, 14.0, 14.0, 15.0, 14.0, 15.0, 15.0, 16.0, 16.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            MED_YARININ_ZAFERINE_HAZIRLAN -> buildSegments(
                prefix = "telkin_zafer2",
                spoken = doubleArrayOf(16.4, 13.6, 25.9, 5.8, 23.7, 6.5, 10.4, 16.4, 9.2, 21.6, 18.9, 11.4, 18.0, 11.7, 6.1, 6.0, 1.2),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 14.0, 14.0, 15.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            // Affirmation nights 3 to 7 each have 14 clips and share an identical pause array.
            // Only clip 14 is marked not scalable.
            MED_SAKIN_LIDERLIK -> buildSegments(
                prefix = "telkin_zafer3",
                spoken = doubleArrayOf(16.4, 12.8, 15.7, 11.8, 11.7, 7.3, 11.2, 13.7, 12.8, 9.4, 6.2, 6.5, 5.0, 1.28),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            MED_KAYGIYI_GUCE_CEVIR -> buildSegments(
                prefix = "telkin_zafer4",
                spoken = doubleArrayOf(16.0, 11.0, 13.7, 12.0, 10.4, 7.4, 11.5, 11.1, 11.2, 9.3, 6.7, 6.6, 3.5, 1.2),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            MED_BOLLUK_SUKUR_HUZUR -> buildSegments(
                prefix = "telkin_zafer5",
                spoken = doubleArrayOf(14.4, 10.8, 12.8, 15.2, 11.6, 8.4, 11.2, 10.4, 10.0, 7.1, 6.3, 7.6, 4.4, 1.12),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            MED_NET_ODAK_KARARLILIK -> buildSegments(
                prefix = "telkin_zafer6",
                spoken = doubleArrayOf(14.8, 10.0, 13.5, 9.7, 10.0, 7.9, 9.8, 10.6, 12.0, 7.1, 5.0, 6.1, 6.0, 1.2),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            MED_HAFTAYI_TACLANDIR -> buildSegments(
                prefix = "telkin_zafer7",
                spoken = doubleArrayOf(15.9, 10.0, 13.0, 11.1, 11.3, 7.6, 11.3, 8.6, 10.6, 9.7, 5.6, 7.3, 4.4, 2.64),
                pauses = doubleArrayOf(12.0, 12.0, 13.0, 13.0, 14.0, 14.0, 14.0, 15.0, 15.0, 16.0, 16.0, 17.0, 18.0, 4.0),
                scalable = booleanArrayOf(true, true, true, true, true, true, true, true, true, true, true, true, true, false)
            )
            // Stories are never scalable: every flag is false, built with BooleanArray(n) { false
            // }, where n has to match the number of spoken values. Their pauses are short, 1.8
            // rising to 3.5 at the end.
            STORY_IPEK_YOLU -> buildSegments(
                prefix = "story_ipek",
                spoken = doubleArrayOf(32.5, 31.6, 31.7, 29.9, 38.7, 30.2, 36.4, 31.0, 31.5, 30.1, 28.2, 12.8),
                pauses = doubleArrayOf(1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 2.4, 2.4, 3.5),
                scalable = BooleanArray(12) { false }
            )
            STORY_EFES_KUTUPHANESI -> buildSegments(
                prefix = "story_efes",
                spoken = doubleArrayOf(29.1, 31.2, 32.8, 30.3, 26.8, 31.2, 28.8, 26.8, 33.0, 11.3),
                pauses = doubleArrayOf(1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 2.4, 2.4, 3.5),
                scalable = BooleanArray(10) { false }
            )
            STORY_ISTANBUL_AYISIGI -> buildSegments(
                prefix = "story_istanbul",
                spoken = doubleArrayOf(30.1, 28.7, 24.4, 29.6, 27.3, 29.7, 30.0, 16.3, 15.1, 10.8),
                pauses = doubleArrayOf(1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 1.8, 2.4, 2.4, 3.5),
                scalable = BooleanArray(10) { false }
            )
        }

    // One segment per spoken clip, named "<prefix>_01", "<prefix>_02", ...
    private fun buildSegments(
        prefix: String,
        spoken: DoubleArray,
        pauses: DoubleArray,
        scalable: BooleanArray
    ): List<GuidedAudioSegment> = spoken.indices.map { i ->
        val name = String.format(Locale.US, "%s_%02d", prefix, i + 1)
        // Clip index i becomes number i + 1, padded to two digits by %02d, so i = 0 gives
        // prefix_01 and i = 9 gives prefix_10; Locale.US keeps those digits ASCII, as the asset
        // names are, whatever the device's locale. Each segment takes the spoken, pause and scalable
        // values at the same index. Iteration covers spoken.indices only. An empty spoken array
        // gives an empty list, extra pause or flag entries are ignored, and a shorter pauses or
        // scalable array throws ArrayIndexOutOfBoundsException.
        GuidedAudioSegment(
            name,
            spoken[i],
            pauses[i],
            scalable[i]
        )
    }

    /**
     * Groupings of entries. nightAffirmations and historicalStories never contain NONE.
     */
    companion object {
        /**
         * This is recomputed on every read from MeditationSeries.entries, concatenating each
         * series' tracks in entry order. Its order and contents therefore follow MeditationSeries,
         * not the category or series getters.
         */
        val meditations: List<GuidedAudioTrack>
            get() = MeditationSeries.entries.flatMap { it.tracks }

        /**
         * Built once with the companion and kept in night order 1 to 7, matching the numbers in
         * title. The category getter lists the same seven entries in a separate branch, so a new
         * affirmation has to be added in both places.
         */
        val nightAffirmations = listOf(
            MED_GUNU_ZAFERLE_KAPAT, MED_YARININ_ZAFERINE_HAZIRLAN,
            MED_SAKIN_LIDERLIK, MED_KAYGIYI_GUCE_CEVIR,
            MED_BOLLUK_SUKUR_HUZUR, MED_NET_ODAK_KARARLILIK,
            MED_HAFTAYI_TACLANDIR
        )

        /**
         * The three stories in declaration order. Like nightAffirmations, this is a stored list
         * kept separately from the HISTORICAL_STORY branch of category.
         */
        val historicalStories = listOf(
            STORY_IPEK_YOLU, STORY_EFES_KUTUPHANESI, STORY_ISTANBUL_AYISIGI
        )
    }
}
