/*
 * Maps each GuidedAudioTrack value to its spoken script, stored as an ordered list of Turkish
 * paragraphs, and lets a caller fetch one paragraph by a zero-based segment position. paragraphs
 * holds all the text in one when expression, and text is a thin lookup on top of it that turns any
 * out-of-range position into null instead of throwing. No state is kept between calls: every call
 * to text rebuilds the list for the chosen track and then picks from it, so the two functions can
 * be called in any order. Position i of a track's list is the i-th paragraph of its script.
 */
package app.braverix.sleep.audio

/** Track'lere göre ses parçası transcript eşleştirmesi. */
object GuidedAudioTranscripts {
    /**
     * Delegates to paragraphs and uses getOrNull, so a negative index, or one at or past the list
     * size, yields null rather than an IndexOutOfBoundsException. Worked example: MED_BEDEN_TARAMA
     * has 18 paragraphs, so segmentIndex 0 returns the welcome paragraph and 17 returns the
     * closing good-night line, while 18 or -1 return null. For NONE every index returns null
     * because its list is empty. A null result therefore means either that the track has no
     * transcript or that the index lies beyond the script, and the return value alone does not say
     * which.
     */
    fun text(track: GuidedAudioTrack, segmentIndex: Int): String? = paragraphs(track).getOrNull(segmentIndex)

    /**
     * Returns the whole ordered script for a track. The list size is the number of segments text
     * can serve, and index i here is exactly what text returns for segmentIndex i, so the order
     * carries meaning. The when is an expression with no else branch, so it must name every
     * GuidedAudioTrack value, and a new value will not compile until it gets a branch here. Each
     * call evaluates listOf anew and returns a new read-only list. Inside these literals a double
     * quote must be written as \", and a dollar sign before a name or a brace would start a string
     * template.
     */
    fun paragraphs(track: GuidedAudioTrack): List<String> =
        when (track) {
        // NONE maps to an empty list, so paragraphs(NONE).size is 0 and text(NONE, i) is null for
        // every i. Code that iterates over the result does nothing for this track.
        GuidedAudioTrack.NONE -> emptyList()
        // Eighteen paragraphs, indices 0 to 17. The script opens with a welcome and then gives
        // three guided breaths, each in its own paragraph (indices 2 to 4). A body relaxation
        // follows from the forehead and face down through the neck, arms, chest, belly and legs
        // (indices 5 to 11). It ends with thoughts-as-clouds imagery, attention to the background
        // sound and a good-night close. Because each breath sits in a separate element, reordering
        // or removing one of them shifts every later index by one and changes what text returns
        // for those segments. The trailing comma before the closing parenthesis is allowed by
        // Kotlin.
        GuidedAudioTrack.MED_BEDEN_TARAMA -> listOf(
"Hoş geldin... Şimdi günün tüm yorgunluğunu, tüm seslerini kapının dışında bırakma zamanı. Yatağına rahatça uzan... ve bedeninin ağırlığını tamamen yatağa teslim et.",
"Göz kapaklarını usulca kapat... Artık bakman gereken hiçbir ekran, yetişmen gereken hiçbir yer yok. Sadece bu sessiz gece... ve senin dinginliğin var.",
"Şimdi birlikte birkaç yavaş nefes alalım. Burnundan derin, sakin bir nefes al... Göğsünün yavaşça genişlediğini hisset... Ve şimdi ağzından yumuşakça bırak... Bütün gerginlik dışarı süzülsün.",
"Bir kez daha... Yavaşça, zorlamadan burnundan nefes al... İçine gecenin huzuru dolsun... Ve uzun, ılık bir nefesle bırak... Omuzların biraz daha aşağıya düşsün.",
"Son bir kez, kendi doğal ritminde derin bir nefes al... Ve yavaşça ver... Artık nefesini kontrol etmene hiç gerek yok. Bırak kendi sakin akışında devam etsin.",
"Şimdi dikkatini yavaşça yüzüne ve alnına getir. Gün boyunca fark etmeden çattığın kaşlarının arası... bu nefesle birlikte yumuşamaya başlıyor. Alnın pürüzsüz, serin ve rahat.",
"Göz çevrendeki tüm küçük kaslar gevşiyor... Göz kapakların ılık ve ağır. Yanakların yumuşuyor, çenen hafifçe aralanıyor... ve dilin damağından serbest kalıyor.",
"Bu ılık rahatlama şimdi boynuna ve omuzlarına doğru akıyor. Gün boyu taşıdığın bütün yükü, bütün sorumlulukları yatağa doğru bırak... Omuzların yastığa doğru ağırlaşıyor.",
"Kolların, dirseklerin ve bileklerin gevşiyor. Avuç içlerin ve parmak uçların ılık bir dinginlikle doluyor. Hiçbir şeyi tutmak zorunda değilsin... ellerin tamamen serbest.",
"Şimdi göğüs kafesine ve sırtına odaklan. Her nefes verişinde kalbinin ritmi biraz daha yavaşlıyor, geceye uyum sağlıyor. Sırtının tüm kasları yatağın yumuşaklığına gömülüyor.",
"Karnın yumuşacık... her nefeste hafifçe yükselip alçalıyor. Belin ve kalçaların güvenle destekleniyor. Bedeninin üst kısmı artık tamamen ağır, sıcak ve huzurlu.",
"Dikkatini yavaşça bacaklarına doğru indir. Dizlerin, baldırların ve ayak bileklerin bütün gerginliğini bırakıyor. Ayak tabanlarına ve parmak uçlarına kadar ılık bir gevşeme yayılıyor.",
"Artık tepeden tırnağa bütün bedenin derin bir dinlenme halinde. Sanki ılık, yumuşak bir gece battaniyesi seni baştan aşağı sarıp koruyor. Güvendesin.",
"Eğer zihninden hâlâ bir düşünce geçerse... onunla savaşma, onu kovmaya çalışma. Sadece sakin bir gece gökyüzünden süzülüp geçen uzak bir bulut gibi izle... ve uzaklaşmasına izin ver.",
"Gece, çözüm bulma zamanı değildir... Gece, bedenin ve zihnin kendini sessizce onardığı güvenli bir limandır. Yarın her şey kendi zamanında yoluna girecek.",
"Şimdi arka plandaki o yumuşak uyku sesine kulak ver... Her dalga seni biraz daha derine, daha sakin bir uykuya doğru taşıyor. Bedenin ağırlaşıyor... zihnin duruluyor.",
"Artık çaba göstermene hiç gerek yok... Sadece bırak kendini... Uykunun sıcak ve kesintisiz dalgası seni usulca kucaklasın.",
"Güvendesin... Dinleniyorsun... Derin, huzurlu bir uyku seni bekliyor... İyi geceler... tatlı rüyalar.",)
        // Twelve paragraphs, indices 0 to 11. Unlike the previous track, all three breaths are
        // packed into a single element at index 2, so text returns the whole breathing sequence
        // for that one segment. Index 3 introduces a small wooden chest, and index 4 places the
        // day's unfinished matters in it. Later paragraphs turn to clouds, a clear sky and a still
        // night lake before the good-night line at index 11. Splitting the breathing paragraph
        // into three would raise the size to 14 and move every later paragraph two positions down.
        GuidedAudioTrack.MED_ZIHIN_SUSTURMA -> listOf(
"İyi geceler... Bugün elinden gelen her şeyi yaptın. Şimdi artık hiçbir şeyi çözmek, hiçbir şeyi yetiştirmek zorunda olmadığın o huzurlu zamandasın. Başını yastığa rahatça bırak ve gözlerini usulca kapat.",
"Gün boyunca zihnin senin için durmadan çalıştı... Kararlar aldı, planlar kurdu, cümleler biriktirdi. Şimdi ona şefkatle teşekkür et ve dinlenmesine izin ver.",
"Şimdi zihnini sakinleştirmek için art arda üç yavaş nefes alalım. İlk nefes... burnundan derin ve yumuşakça al... ve ağzından bütün yorgunluğu bırak... Hemen ardından ikinci nefes... içine sadece dinginlik dolsun... ve uzun, ılık bir nefesle ver... Şimdi üçüncü ve son kez... sakin bir nefes al... ve bütün telaşı dışarı bırak...",
"Çok güzel... Nefesin artık kendi doğal, sakin akışına döndü. Şimdi zihninin ön kapısının dışında duran küçük, ahşap bir sandık hayal et.",
"Bugünden aklında kalan tüm yarım işleri, konuşmaları ve yarının yapılacaklar listesini... tek tek o sandığın içine güvenle bıraktığını düşün. Kapağını usulca kapat. Sabah uyanınca her şey yerli yerinde olacak... ama bu gece senin değil, sadece uykunun gecesi.",
"Eğer zihninden hâlâ bir düşünce geçerse, onunla asla savaşma. Düşünceleri susturmaya çalışmak, suya taş atmak gibidir. Sadece bırak yüzeye çıksınlar... ve kendiliklerinden dağılsınlar.",
"Her bir düşünceyi, uçsuz bucaksız lacivert bir gece gökyüzünde yavaşça süzülüp geçen ince bir bulut gibi izle. Geliyor... sessizce geçiyor... ve ufukta eriyip kayboluyor.",
"Gökyüzü bulutların arkasında her zaman berrak, her zaman dingin ve geniştir. Senin zihnin de tıpkı o gökyüzü gibi... düşüncelerin gerisinde saf bir sessizlik taşıyor.",
"Şimdi alnının arkasındaki o alanda ferah, serin ve geniş bir boşluk hisset. Kaşların gevşiyor... gözlerin yuvalarında dinleniyor... zihnindeki sesler gitgide uzaklaşıyor.",
"Artık analiz edecek bir soru, verilecek bir cevap yok. Sadece bu ılık yatağın, yumuşak yastığın ve arka plandaki sakin sesin içindesin.",
"Kelimeler yavaşça sessizliğe karışıyor... Zihnin durgun bir gece gölü gibi sakin, pürüzsüz ve berrak.",
"Güvendesin... Zihnin dinleniyor... Kendini derin ve huzurlu bir uykuya bırak... İyi geceler.",)
        // Twelve paragraphs, indices 0 to 11. The breathing is spread across two pairs of
        // elements. The first wave of four breaths starts at index 2 (breaths one and two) and
        // continues at index 3 (breaths three and four). A second wave runs across indices 6 and
        // 7. Each pair reads as one continuous sequence when its two segments come back in order,
        // so inserting a paragraph between 2 and 3, or between 6 and 7, would split that sequence
        // in the returned text. Index 5 explains longer exhales, index 8 hands breathing back to
        // the body, and index 11 closes.
        GuidedAudioTrack.MED_NEFES_HUZUR -> listOf(
"Hoş geldin... Rahat bir pozisyon bul, omuzlarını aşağıya bırak ve göz kapaklarını yumuşakça kapat. Bu gece nefesin, seni uykuya taşıyan en sakin rehberin olacak.",
"Önce hiçbir şeyi değiştirmeden, şu anki nefesini fark et. Burnundan giren serin havayı ve çıkarken bıraktığı ılık yumuşaklığı sadece hisset.",
"Şimdi ilk gevşeme dalgasına geçelim. Dört sakin nefesi hiç bölmeden, deniz dalgası gibi art arda alacağız. Başlıyoruz... Yavaşça nefes al... ve uzun, yumuşakça ver... İkinci kez... derin ve dingin bir nefes al... ve bütün ağırlığı bırakarak ver...",
"Devam ediyoruz... Üçüncü nefes... karnın yumuşakça kabarsın... ve ağır ağır dışarı süzülsün... Dördüncü ve son kez... içine sadece huzur dolsun... ve tüm yorgunluk nefesinle eriyip gitsin...",
"Harika... Şimdi bedenindeki o ilk gevşemeyi fark et. Kalbinin ritmi az öncekinden biraz daha yavaş, biraz daha dingin.",
"Nefes verişlerin, nefes alışlarından biraz daha uzun olduğunda... bedenin geceye ve derin uykuya güvende olduğu mesajını alır. Her verişte yatağa birkaç milimetre daha gömüldüğünü hisset.",
"Şimdi ikinci ve daha derin bir nefes dalgasına geçelim. Yine hiç kesmeden, yumuşacık bir ritimle... Burnundan sakince al... ve uzunca, ılıkça bırak... Tekrar, zorlamadan yavaşça al... ve omuzların tamamen çözülerek ver...",
"Bir kez daha, sanki bir deniz dalgası kıyıya yanaşıyor... ve kumların üzerinden sessizce geri çekiliyor... Son kez derin bir dinginlik al... ve bütün geceye teslim olarak bırak...",
"Artık nefesini yönlendirmeyi tamamen bırakabilirsin. Bedenin nasıl nefes alacağını en iyi kendi bilir. Sen sadece bu sakin, kendiliğinden akan ritmin içinde dinlen.",
"Her nefes alışın göğsüne yumuşak bir dinginlik getiriyor... Her nefes verişin seni uykunun bir alt katmanına, daha sıcak ve daha derin bir huzura indiriyor.",
"Göz kapakların ılık ve ağır... Nefesin neredeyse duyulmayacak kadar sakin... Bedenin tamamen uykuya hazır.",
"Sadece dinlen... Huzurlu, derin ve kesintisiz bir gece seni bekliyor... İyi geceler... tatlı rüyalar.",)
        // Twelve paragraphs, indices 0 to 11. Index 0 sets a starry summer night, and index 1
        // holds three uninterrupted breaths in one element. A head-to-toe relaxation runs across
        // indices 2 to 6, and index 7 checks the whole body at once. Sky and breeze imagery follow
        // at indices 8 and 9, and the closing sits at index 11. Within indices 2 to 6 the list
        // order is the order of the sweep, so swapping two of these paragraphs would make the
        // returned text jump between body regions. text(MED_YILDIZ_ALTINDA, 12) returns null.
        GuidedAudioTrack.MED_YILDIZ_ALTINDA -> listOf(
"Gözlerini kapat... Kendini sessiz, ılık bir yaz gecesinde, uçsuz bucaksız yıldızların altında yumuşacık ve güvenli bir yerde uzanmış hayal et. Günün bütün sesleri çok uzaklarda kaldı.",
"Önce bedenindeki son gerginliği bırakmak için üç derin nefesi kesmeden birlikte alalım. Burnundan serin gece havasını içine çek... ve omuzlarını serbest bırakarak ver... İkinci nefes... göğsün ferahlıkla genişlesin... ve ağır ağır dışarı bırak... Üçüncü nefes... derin ve sakin... ve bütün ağırlığı geceye teslim et...",
"Şimdi başının tepesinden başlayarak, ılık ay ışığı gibi yumuşak bir gevşeme dalgasının bütün bedenini sardığını hisset. Alnın pürüzsüzleşiyor, şakakların ve göz çevren tamamen rahatlıyor.",
"Yanakların yumuşacık... çenendeki tüm sıkılık çözülüyor. Boynun ve ensen yastığın sıcak desteğine güvenle yaslanıyor.",
"Bu sıcak rahatlama şimdi omuzlarından kollarına doğru akıyor. Pazuların, dirseklerin, ön kolların ve parmak uçların ağırlaşıp gevşiyor. Ellerini tamamen serbest bırak.",
"Göğüs kafesin geniş ve sakin. Sırtının üstünden beline kadar bütün omurgan yatağa doğru yumuşacık yayılıyor. Hiçbir kasın artık seni ayakta tutmak için çabalamasına gerek yok.",
"Karnın sıcak ve rahat... Kalçaların, uylukların ve dizlerin bütün günün yorgunluğunu bırakıyor. Baldırların, ayak bileklerin ve ayak parmakların derin bir huzurla ağırlaşıyor.",
"Şimdi baştan ayağa tüm bedenini tek bir bütün olarak hisset. Ne kadar ağır... ne kadar sıcak... ne kadar dingin. Sanki yıldızlı gece seni görünmez, şefkatli bir örtü gibi sarıyor.",
"Yukarıda koyu kadife gökyüzünde binlerce küçük yıldız sessizce parlıyor. Ilık bir gece meltemi uzak çam ağaçlarının arasından fısıldayıp geçiyor. Her şey sakin, her şey yerli yerinde.",
"Bu engin gökyüzünün altında hiçbir dert büyük değil. Bedenin sabaha kadar kendini onaracak, hücrelerin yenilenecek, ruhun dinlenecek.",
"Şimdi uykunun o en derin, en yumuşak katmanına doğru usulca süzül... Sadece sessizlik, sıcaklık ve derin bir güven var.",
"Yıldızların altında huzurla uyu... İyi geceler... Tatlı rüyalar.",)
        // Ten paragraphs, indices 0 to 9. The welcome names this as the fifth night, and index 1
        // carries the usual three breaths in one element. The body sweep runs the opposite way
        // from the starry-night track. It starts at the toes at index 2, stays on the heels at 3,
        // rises through the legs at 4, the hips and lower back at 5, and the torso, shoulders and
        // arms at 6. It ends at the neck, jaw and forehead at 7. Index 8 mentions the background
        // sound and index 9 says good night. text with index 10 or more returns null.
        GuidedAudioTrack.MED_UYKU_GUN5 -> listOf(
"Hoş geldin... Beşinci gecemize başlarken yatağına rahatça uzan, yorganını üzerine çek ve göz kapaklarını usulca kapat. Artık gün bitti... şimdi sadece dinlenme vakti.",
"Başlarken her gece olduğu gibi üç sakin nefesi kesmeden birlikte alalım. Burnundan yavaşça derin bir nefes al... ve ağzından bütün yorgunluğu bırak... İkinci nefes... içine ılık bir dinginlik dolsun... ve yumuşakça ver... Üçüncü nefes... sakin ve derin... ve bedenini yatağa tamamen teslim et...",
"Şimdi bütün dikkatini en aşağıya, ayak parmaklarına götür. Ayak parmaklarının ucunu, tabanlarını ve topuklarını hisset. Gün boyunca seni taşıyan ayakların şimdi tamamen serbest kalıyor.",
"Topuklarının yatağa temas ettiği o yumuşak noktayı fark et. Sanki ayakların ılık, tatlı bir ağırlıkla doluyor... ve her nefes verişinde yatağın içine biraz daha gömülüyor.",
"Bu huzurlu ağırlık şimdi ayak bileklerinden baldırlarına ve dizlerine doğru yavaşça yükseliyor. Bacakların artık kıpırdamak istemeyecek kadar sıcak, ağır ve gevşemiş durumda.",
"Uylukların, kalçaların ve belin yatağın desteğine tamamen yaslanıyor. Bedeninin alt yarısı sanki ılık bir kumun üzerinde dinleniyormuş gibi ağır ve güvende.",
"Bu sıcak gevşeme şimdi karnına, sırtına ve göğsüne yayılıyor. Omuzların yastığa doğru eriyor, kolların ve parmak uçların tatlı bir ağırlıkla dinleniyor.",
"En sonunda boynun, çenen, yanakların ve alnın tamamen yumuşuyor. Tepeden tırnağa bütün bedenin yerçekimine teslim oldu. Hiçbir kasın artık çalışmıyor.",
"Ayak uçlarından başına kadar tek bir huzurlu ağırlık... Arka plandaki sakin ses seni uykunun en derin katmanına taşıyor...",
"Güvendesin... Bedenin derin bir uykuya dalıyor... İyi geceler... tatlı rüyalar.",)
        // Ten paragraphs, indices 0 to 9, welcoming the sixth night. Index 1 holds three unbroken
        // breaths. Indices 2 to 5 build one continuous scene: a forest cabin in light night rain,
        // with the smell of wet earth and a dying hearth. Each of these paragraphs leans on
        // details set up earlier, such as the rain and the cabin, so they depend on being returned
        // in this order. Index 6 releases the body, indices 7 and 8 tie the rain to sleepiness,
        // and index 9 closes.
        GuidedAudioTrack.MED_UYKU_GUN6 -> listOf(
"Hoş geldin... Altıncı gecemizde yatağına yerleş, başını yastığa rahatça bırak ve gözlerini kapat. Dış dünyanın bütün gürültüsü kapının ardında kaldı.",
"Önce üç yavaş nefesi bölmeden birlikte alalım. Burnundan serin ve temiz bir nefes al... ve uzun, yumuşakça ver... İkinci kez... derin ve dingin bir nefes al... ve omuzlarını serbest bırakarak ver... Üçüncü kez... içine sadece huzur dolsun... ve tüm yorgunluğu dışarı bırak...",
"Şimdi kendini yüksek çam ağaçlarıyla çevrili, sessiz ve korunaklı ahşap bir orman evinde hayal et. Dışarıda ılık, ince bir gece yağmuru usulca yağmaya başlıyor.",
"Yağmur damlaları çam yapraklarına ve ahşap çatıya düzenli, sakin bir ninni gibi dokunuyor. Sen ise içeride, kalın ve yumuşak yorganının altında sıcacık, kuru ve tamamen güvendesin.",
"Yarı aralık pencereden içeriye ıslak toprak, çam reçinesi ve serin gece havasının ferah kokusu süzülüyor. Her nefes alışında bu tertemiz orman dinginliği içine doluyor.",
"Şöminede sönmeye yüz tutmuş meşe korları odaya loş, kehribar rengi bir sıcaklık yayıyor. Ne bir telaş var, ne de yetişmen gereken bir yer.",
"Şimdi ayaklarını, bacaklarını, sırtını ve omuzlarını yatağın sıcaklığına iyice bırak. Dışarıdaki yağmur bütün günün tozunu ve yorgunluğunu yıkayıp götürüyor.",
"Zihnin ormanın o derin sessizliğiyle birleşiyor. Her yağmur damlası seni biraz daha sakin, biraz daha uykulu bir huzura indiriyor.",
"Orman gece boyunca seni koruyor... Yağmur usulca fısıldarken göz kapakların ağırlaşıyor... Kendini uykuya bırak.",
"Sıcacık, dingin ve kesintisiz bir uyku seni bekliyor... İyi geceler... tatlı rüyalar.",)
        // Ten paragraphs, indices 0 to 9. As its own text says, the welcome names this as the
        // seventh night of a weekly journey. Index 1 is the breathing block. Indices 2 and 3 set
        // up a mountain lake under a full moon, and index 4 lets the week's thoughts drift away on
        // it like leaves. Index 5 relaxes the whole body in a single paragraph rather than region
        // by region. Indices 6 to 9 return to moonlight and stillness before the good night. A
        // segmentIndex of 9 is the last that returns text.
        GuidedAudioTrack.MED_UYKU_GUN7 -> listOf(
"Hoş geldin... Haftalık derin uyku yolculuğumuzun yedinci gecesindeyiz. Yatağına rahatça uzan, bedenini serbest bırak ve gözlerini yumuşakça kapat.",
"Her zamanki sakin başlangıcımızla üç derin nefesi kesmeden birlikte alalım. Burnundan yavaşça al... ve uzunca bırak... İkinci nefes... göğsün yumuşakça genişlesin... ve bütün ağırlığı ver... Üçüncü nefes... derin bir dinginlik al... ve tamamen gevşeyerek bırak...",
"Şimdi kendini dağların arasında gizlenmiş, ayna kadar durgun bir gölün kıyısında hayal et. Gökyüzünde yumuşak, gümüş bir dolunay parlıyor.",
"Ay ışığı gölün sakin yüzeyinde ince, berrak bir yol çiziyor. Su o kadar durgun ki, gökyüzündeki bütün yıldızlar gölün içinde sessizce dinleniyor.",
"Bu hafta yaşadığın bütün anları, yorgunlukları ve düşünceleri... o durgun suya bırakılmış hafif yapraklar gibi izle. Yavaşça kıyıdan uzaklaşıp gecenin sessizliğinde kayboluyorlar.",
"Bedenin baştan ayağa gevşiyor. Ayak parmakların, bacakların, karnın, omuzların ve yüzün tamamen sakin. Tıpkı o göl gibi pürüzsüz ve hareketsizsin.",
"Artık ne geçmişin yükü var, ne de yarının hesabı. Sadece bu ılık gece, gümüş ay ışığı ve kalbinin yavaşlayan ritmi var.",
"Her nefes verişinde uykunun en derin, en onarıcı katmanına biraz daha yaklaşıyorsun. Bedenin sabaha kadar tamamen yenilenecek.",
"Ay ışığı gibi dingin... göl gibi durgun... Hiçbir çaba yok, sadece tam bir teslimiyet...",
"Güvendesin... Dinleniyorsun... Huzurlu bir gece geçir... İyi geceler.",)
        // Ten paragraphs, indices 0 to 9, about ending a working day. Three unbroken breaths sit
        // at index 1, and index 2 notices the day's calls, messages and screens. Index 3 leaves
        // work files and emails beyond an imagined threshold, and index 4 gives permission to
        // rest. Indices 5 and 6 relax the shoulders, jaw and hands. The close at index 9 wishes
        // "İyi dinlenmeler" instead of a good night. Like every MED_STRES branch here, it has
        // exactly ten entries.
        GuidedAudioTrack.MED_STRES_01 -> listOf(
"Hoş geldin... Uzun ve yoğun bir iş gününün ardından şimdi kendine ait, tamamen güvenli bir alandasın. Rahatça otur ya da uzan ve gözlerini kapat.",
"Önce günün temposunu yavaşlatmak için üç derin nefesi hiç kesmeden birlikte alalım. Burnundan yavaşça al... ve ağzından uzun bir rahatlama sesiyle ver... İkinci nefes... göğsündeki sıkışıklığı açarak al... ve bütün iş yükünü dışarı bırak... Üçüncü nefes... derin ve sakin... ve omuzlarını tamamen düşürerek ver...",
"Bugün yaptığın görüşmeleri, cevapladığın mesajları, ekranları ve yetişmeye çalıştığın görevleri fark et. Zihnin hâlâ mesai modunda olabilir; bu çok normal.",
"Şimdi zihninde küçük bir eşik hayal et. O eşiğin dışına bütün iş dosyalarını, e-postaları ve yarım kalan yapılacakları güvenle bıraktığını düşün. Bugünlük mesai resmen bitti.",
"Yarım kalan her şey yarın kendi zamanında çözülecek. Şu an elinden geleni yaptın ve bu kesinlikle yeterli. Kendine dinlenme izni ver.",
"Dikkatini şimdi omuzlarına ve boynuna getir. Gün boyu ekran karşısında fark etmeden kastığın omuzların aşağıya doğru yumuşasın... çenen gevşesin.",
"Ellerin ve parmakların artık hiçbir klavyeye, hiçbir telefona dokunmak zorunda değil. Sadece dinleniyorlar.",
"Her nefes verişinde iş gününün gürültüsü biraz daha uzaklaşıyor. Yerini evinin, bu anın ve kendi nefesinin sessiz huzuru alıyor.",
"Artık sadece kendin için buradasın... Zihnin ferahlıyor, bedenin hafifliyor...",
"Günü huzurla kapattın... Şimdi dinginliğin tadını çıkar... İyi dinlenmeler.",)
        // Ten paragraphs, indices 0 to 9, opening with the image of many windows open in the mind
        // at once. Index 1 is the breathing block, and index 2 separates the listener from their
        // thoughts. Index 3 introduces a riverbank where each heavy thought is a leaf carried
        // away, and index 7 returns to that river, so removing index 3 would leave the later
        // reference without its setup. Indices 5 and 6 ease the forehead and the urge to solve
        // everything tonight. Index 9 closes with rest rather than a good-night line.
        GuidedAudioTrack.MED_STRES_02 -> listOf(
"Hoş geldin... Bazen zihnimiz aynı anda onlarca açık pencere gibi çalışır ve bu bizi derinden yorar. Şimdi gözlerini kapat ve bütün o pencereleri tek tek kapatmaya hazırlanalım.",
"Zihnini boşaltmak için üç sakin nefesi kesmeden birlikte alalım. Burnundan serin bir nefes çek... ve zihnindeki gürültüyü dışarı üfle... İkinci nefes... içine berraklık dolsun... ve bütün aceleyi bırakarak ver... Üçüncü nefes... derin ve yavaş... ve tamamen gevşe...",
"Aklından geçen cümlelere, senaryolara ve keşkelerle dolu düşüncelere uzaktan bak. Sen o düşünceler değilsin; sen onları izleyen sakin farkındalıksın.",
"Bir nehir kıyısında oturduğunu hayal et. Aklına gelen her ağır düşünceyi, nehrin sakin suyuna bırakılmış bir yaprak gibi gör. Su onu nazikçe alıp götürüyor.",
"Hiçbir düşünceyi tutmak, analiz etmek ya da hemen bir karara bağlamak zorunda değilsin. Bırak aksınlar. Zihnin boşaldıkça nefesin kendiliğinden derinleşiyor.",
"Alnının ortasındaki gerginliğin çözüldüğünü hisset. Kaşların açılıyor, gözlerin dinleniyor. Başının içinde geniş, ferah ve sessiz bir alan açılıyor.",
"Hayatın bütün sorunlarını tek bir akşamda çözemezsin... ve çözmek zorunda da değilsin. Dinlenmiş bir zihin, yarın her şeye çok daha berrak bakacaktır.",
"Şimdi sadece nehrin sakin akışını ve kendi yumuşak nefesini hisset. Her şey biraz daha hafif, biraz daha sade.",
"Zihnin duruluyor... Kalbin sakinleşiyor... Sadece bu dingin anın içindesin.",
"Berrak, hafif ve huzurlu kal... Şimdi güvenle dinlen.",)
        // Ten paragraphs, indices 0 to 9, focused on physical tension. After the breathing block
        // at index 1, the release moves through the jaw (2), shoulders (3), arms and clenched
        // hands (4), chest and belly (5), then legs and feet (6). It therefore runs from head to
        // feet in list order. Index 7 links a relaxed body to a calmer nervous system, and index 9
        // ends without a good-night phrase. text(MED_STRES_03, 6) returns the legs-and-feet
        // paragraph, and text(MED_STRES_03, 10) returns null.
        GuidedAudioTrack.MED_STRES_03 -> listOf(
"Hoş geldin... Stres sadece zihnimizde kalmaz; omuzlarımızda, çenemizde, sırtımızda ve hatta ayak tabanlarımızda gizlice birikir. Şimdi bu fiziksel yükü birlikte çözelim. Gözlerini kapat.",
"Önce bedenine güvende olduğunu hatırlatan üç uzun nefesi bölmeden alalım. Burnundan derin bir nefes al... ve kaslarındaki sertliği bırakarak ver... İkinci nefes... göğsün genişlesin... ve yumuşakça ver... Üçüncü nefes... derin ve sıcak... ve tamamen gevşe...",
"İlk olarak çenene odaklan. Dişlerin birbirine değiyorsa usulca ayır. Çenen hafifçe aşağıya sarksın, dilin damağından serbest kalsın. Yüzündeki bütün ciddiyet eriyip gitsin.",
"Şimdi omuzlarını fark et. Stres altındayken omuzlarımız fark etmeden kulaklarımıza doğru kalkar. Şimdi onları bilinçli olarak aşağıya, çok aşağıya doğru bırak... Sırtının üst kısmı genişlesin.",
"Kolların, bileklerin ve yumruk gibi sıktığın ellerin açılsın. Avuç içlerin ılık bir havayla buluşsun. Hiçbir şeyi sıkmak, hiçbir şeye direnmek zorunda değilsin.",
"Göğüs kafesin ve karnın yumuşasın. Stresin mide ve karın bölgesinde oluşturduğu o ince düğüm, her sıcak nefes verişinle birlikte çözülüyor.",
"Şimdi dikkatini bacaklarına ve ayaklarına indir. Baldırların gevşesin, ayak parmakların serbest kalsın. Bütün bedeninin ağırlığını yerin güvenli desteğine bırak.",
"Bedenin gevşediğinde, sinir sistemin de otomatik olarak sakinleşir. Şu an tepeden tırnağa yumuşak, ılık ve özgürsün.",
"Bütün gerginlik eriyip gitti... Sadece hafiflik ve derin bir rahatlama kaldı...",
"Bedenin güvende... Huzurla dinlenmeye devam et.",)
        // Ten paragraphs, indices 0 to 9, on worry and uncertainty. The breathing block at index 1
        // stresses long exhales. Index 4 invites a hand on the chest or belly, and index 5 is an
        // affirmation the listener repeats inwardly, written as three first-person sentences.
        // Nothing in the string marks index 5 as different; the change of voice is carried by the
        // wording alone. Indices 6 to 8 turn a racing pace into the image of a calm harbour, and
        // index 9 closes.
        GuidedAudioTrack.MED_STRES_04 -> listOf(
"Hoş geldin... İçinde bir huzursuzluk, gelecek kaygısı ya da belirsizlik hissi varsa, şu an tam olman gereken yerdesin. Gözlerini usulca kapat ve burada, güvende olduğunu hisset.",
"Sinir sistemini yatıştırmak için verişleri uzun olan üç sakin nefesi kesmeden alalım. Burnundan sakince al... ve çok yavaş, uzun bir nefesle ver... İkinci kez... sakin ve dengeli al... ve bütün endişeyi bırakarak uzunca ver... Üçüncü kez... dinginlik al... ve kalbinin yavaşladığını hissederek ver...",
"Kaygı her zaman gelecekte yaşar; ama şu an, tam bu saniyede, bu odada her şey yolunda. Bedeninin oturduğu ya da uzandığı o sağlam zemini hisset.",
"Kontrol edemediğin şeyleri sırtında taşımayı şimdi bırakabilirsin. Hayatın belirsizlikleri içinde bile, senin her zaman dönebileceğin sakin bir merkezin var: kendi nefesin.",
"Elini istersen hafifçe göğsünün ya da karnının üzerine koy. Kendi sıcaklığını ve düzenli kalp atışını hisset. Bedenin senin için her an çalışıyor ve seni koruyor.",
"İçinden sessizce şunu tekrar et: Şu an güvendeyim. Her şeyi şimdi bilmek zorunda değilim. Zamanı geldiğinde yolumu bulacağım.",
"Göğsündeki o hızlı tempo yavaş yavaş dingin bir ritme dönüşüyor. Fırtına dışarıda olsa bile, senin içinde sakin bir liman var.",
"Her nefes verişinde belirsizliğin ağırlığı biraz daha hafifliyor. Zihnin berrak, kalbin sağlam ve sakin.",
"Şu an buradasın... ve güvendesin... Sadece sakin nefesinle kal...",
"İçindeki huzur seninle... Rahatça dinlen.",)
        // Ten paragraphs, indices 0 to 9. The welcome calls this the fifth and last session of the
        // stress series; nothing in the code links the five MED_STRES branches beyond their order
        // here. Index 1 holds the breathing block and index 2 is about self-compassion. Indices 3
        // and 4 grow a warm golden light from the chest out to the hands and toes. Index 7 leaves
        // sleep optional. Index 9 is the only MED_STRES close that says good night and sweet
        // dreams.
        GuidedAudioTrack.MED_STRES_05 -> listOf(
"Hoş geldin... Stresi yönetme serimizin beşinci ve son seansındayız. Bugün kendine ne kadar nazik davrandığını bir an düşün... ve gözlerini yumuşakça kapat.",
"Kendine şefkatle alan açmak için üç derin nefesi kesmeden birlikte alalım. Burnundan yavaşça al... ve bütün yorgunluğu bırak... İkinci nefes... içine sıcaklık ve güç dolsun... ve ağır ağır ver... Üçüncü nefes... derin ve huzurlu... ve tamamen rahatla...",
"Çoğu zaman başkalarına gösterdiğimiz sabrı ve anlayışı kendimizden esirgeriz. Mükemmel olmak zorunda değilsin. Yorulman, duraksaman ve dinlenmen insan olmanın en doğal parçası.",
"Şimdi göğsünün tam ortasında ılık, altın rengi yumuşak bir ışık hayal et. Her nefes alışında bu sakin ışık biraz daha büyüyor, bütün göğsünü ve omuzlarını ısıtıyor.",
"Bu ışık kollarına, ellerine, sırtına ve ayak parmaklarına kadar yayılıyor. Stresin bıraktığı bütün yorgun noktaları sessizce onarıyor ve tazeliyor.",
"Bugün yaşadığın zorluklar geride kaldı. Sen hâlâ buradasın, dengedesin ve her yeni güne daha dingin başlama gücüne sahipsin.",
"Bedenin ağırlaşıp gevşerken, zihnin sessiz bir güvenle doluyor. Artık hiçbir şeye yetişme telaşı yok; sadece derin bir yenilenme var.",
"Nefesin kendi doğal, sakin akışında devam ediyor. Eğer uykuya geçmek istiyorsan, bu huzurlu denge seni yumuşacık kucaklayacak.",
"Dengedesin... yenileniyorsun... İçindeki sakin güç her zaman seninle...",
"Huzurla dinlen... İyi geceler... tatlı rüyalar.",)
        // Twenty-one paragraphs, indices 0 to 20, the longest list in this object. Breathing is
        // woven into longer paragraphs at indices 0 and 2 instead of a separate block, and most of
        // the text is affirmation about the listener's day and worth. Indices 4 and 12 contain
        // quoted inner questions written with \", which the compiler turns into plain quote
        // characters in the returned string. Index 20 is a two-word good night, so
        // text(MED_GUNU_ZAFERLE_KAPAT, 20) returns a very short segment, and index 21 returns
        // null.
        GuidedAudioTrack.MED_GUNU_ZAFERLE_KAPAT -> listOf(
"Gözlerini yavaşça kapat... Derin, çok derin bir nefes al... Ciğerlerinin tamamen dolduğunu hisset... ve o nefesi yavaşça verirken, günün tüm ağırlığını, tüm koşturmacasını, zihnindeki tüm gürültüyü yatağın dışına bırak.",
"Şu an sadece sen varsın. Oda sessiz, gece sakin, gün bitti. Ve uykuya geçmeden önce zihninin en net, en berrak şekilde duyması gereken gerçek şu: Bugün gerçekten muhteşem bir iş çıkardın.",
"Bir anlığına dur ve bunu sadece kulaklarınla değil, bütün bedeninle hisset. Belki günün hızında fark etmedin ama bugün attığın her adım, verdiğin her karar, gösterdiğin her sabır seni olduğun o güçlü, o durdurulamaz insan yaptı. Derin bir nefes daha al... Göğsün genişlesin... Nefesini bırakırken omuzların yatağa doğru ağırlaşsın, çenen gevşesin, kaşlarının arasındaki o görünmez gerginlik tamamen çözülsün.",
"Sen süpersin. Sadece büyük zaferler kazandığında ya da herkes seni alkışladığında değil; kimse görmezken bile dik durduğun, zorlandığın anlarda bile pes etmediğin, kendi yolunda yürümeye devam ettiğin için süpersin.",
"Şimdi zihnini bugün yaşadıklarının üzerinden nazikçe geçir. Aklına takılan, \"Acaba şöyle mi yapsaydım?\", \"Keşke başka türlü mü söyleseydim?\" dediğin ne varsa, hepsini birer bulut gibi gökyüzüne bırak ve uzaklaşmalarını izle. Çünkü bugün elindeki imkanlarla, o anki bilginle en doğrusunu sen yaptın.",
"İyi ki öyle yaptın. İyi ki o kararı verdin. İyi ki o adımı attın. İyi ki kendinden ödün vermedin.",
"Dışarıdan hata gibi görünen, seni bir anlığına yoran her şey bile aslında seni daha keskin, daha akıllı, daha dayanıklı ve daha tecrübeli yaptı. Sen her durumdan güçlenerek çıkmayı bilen birisin.",
"Bedenin yatağa doğru biraz daha gömülürken... nefesin kendi doğal, yavaş ritmini bulurken... içindeki o sessiz ama sarsılmaz özgüvenin göğsünde sıcak bir ışık gibi yayıldığını hisset.",
"Sen iyisin. İyi bir insansın, harika bir mücadelecin, güvenilir bir yol arkadaşısın. Kalbinin temizliği, niyetinin gücü ve emeğinin değeri seni her ortamda farklı kılıyor.",
"Sen mükemmelsin. Eksiklerinle, fazlalıklarınla, tüm potansiyelinle tam olman gerektiği gibisin. Kendini başkalarının hikayesiyle kıyaslamana, kimseyle yarışmana hiç gerek yok. Çünkü senin enerjin, senin zekan, senin bakış açın ve senin yolculuğun tamamen eşsiz. Dünyada senden bir tane daha yok ve senin varlığın başlı başına bir değer.",
"Şimdi dikkatini bedenine ver... Ayak parmaklarından başlayarak bacaklarına, oradan beline, sırtına ve kollarına doğru yayılan tatlı bir ağırlık hisset. Her bir kasın bugün senin için çalıştı, seni taşıdı ve şimdi dinlenmeyi sonuna kadar hak etti.",
"Kalp atışların yavaşlıyor... Zihnin berraklaşıyor... Ama içindeki o sarsılmaz inanç hiç olmadığı kadar güçlü.",
"Şunu bilerek uykunun derinliklerine doğru süzül: Hayatın karşısına çıkaracağı her engeli aşabilecek güce, soğukkanlılığa ve zekaya sahipsin. Bugüne kadar \"Nasıl yapacağım?\", \"Bunun altından nasıl kalkacağım?\" dediğin kaç fırtınayı atlattın? Hepsini tek tek geride bıraktın. Çünkü senin içinde asla pes etmeyen, her düştüğünde tozunu silkeleyip daha güçlü ayağa kalkan muazzam bir irade var.",
"Bugün iyi ki varsın. Bugün iyi ki kendin için çabaladın. Bugün iyi ki kendi değerini bildin. Bugün iyi ki vazgeçmedin.",
"Şimdi bu emeğin, bu başarının, bu cesaretin ödülünü alma zamanı. Zihnin yavaşça dinlenme ve yenilenme moduna geçiyor. Sen derin bir uykudayken, bilinçaltın bugün kazandığın tüm gücü, tüm tecrübeyi ve tüm özgüveni zihninin en derin katmanlarına işleyecek. Hücrelerin yenilenecek, enerjin en üst seviyeye çıkacak ve zihnin seni yarına bambaşka bir netlikle hazırlayacak.",
"Artık hiçbir şeyi kontrol etmene gerek yok... Hiçbir şeyi düşünmene gerek yok... Her şey olması gerektiği gibi... ve sen güvendesin.",
"Göz kapakların iyice ağırlaşıyor... Nefesin çok yavaş... çok derin... Bedenin tamamen huzur içinde...",
"Sen değerlisin... Sen güçlüsün... Sen yeterlisin... Sen her şeyin en iyisini hak ediyorsun...",
"Yarın sabah gözlerini açtığında zinde, özgüvenli, kararlı ve durdurulamaz olacaksın. Yeni gün senin enerjini, senin gücünü bekliyor. Ama şimdi... sadece bırak...",
"Kendinle gurur duyarak... Güvenle... Ve derin bir huzurla... Yenileyici, deliksiz bir uykuya dal...",
"İyi geceler...",)
        // Seventeen paragraphs, indices 0 to 16, about waking ready for the next working day.
        // Index 3 is a single sentence while index 4 is five sentences long, so segment lengths
        // vary widely, and code that sizes or times text per segment cannot rely on similar
        // lengths. The body relaxation is folded into index 9, which includes a first-person
        // instruction to sleep deeply. Index 12 lets go of the next day's plans. Like the next
        // four branches, this one ends on a separate "İyi geceler..." element, here at index 16.
        GuidedAudioTrack.MED_YARININ_ZAFERINE_HAZIRLAN -> listOf(
"Gözlerini yavaşça kapat... Derin, çok derin bir nefes al... Ciğerlerinin tamamen dolduğunu hisset... ve nefesi yavaşça bırakırken bedeninin yatağa doğru ağırlaştığını fark et.",
"Şu an gece. Her şey sessiz, her şey durgun. Ama bu sessizlik sıradan bir bekleme değil; bu, yarının büyük başarısı için gücünü topladığın, zihnini bilediğin en değerli zaman.",
"Derin bir nefes daha al... Omuzların gevşesin, çenen rahatlasın, alnındaki tüm gerginlik çözülsün. Yarın seni bekleyen işler, toplantılar, kararlar ve hedefler var... Ama şu an bunların hiçbirini düşünerek yorulmana gerek yok. Çünkü sen uyurken zihnin, seni yarının en güçlü versiyonuna otomatik olarak hazırlayacak.",
"Şimdi bu gerçeği tüm netliğiyle hisset: Yarın senin günün olacak.",
"Yarın masana oturduğunda, işin başına geçtiğinde ya da ilk adımını attığında zihnin kristal gibi berrak olacak. Karmaşık görünen her problem, senin soğukkanlı bakışının önünde sırayla çözülecek. Başkalarının telaşlandığı anlarda sen sakin kalacaksın; başkalarının tereddüt ettiği yerde sen en doğru kararı netlikle vereceksin.",
"Çünkü sende o zeka var. Sende o tecrübe var. Sende o liderlik gücü var.",
"Nefesin şimdi daha yavaş... daha derin... Kalp atışların sakinleştikçe içindeki o profesyonel özgüven daha da keskinleşiyor.",
"Yarın karşına çıkacak her fırsatı anında göreceksin. Konuştuğunda sesin net, duruşun sağlam, enerjin ikna edici olacak. İnsanlar senin yanındayken güven hissedecek; çünkü işine hakim, ne istediğini bilen ve çözüm üreten birisin.",
"Yarın erteleme yok. Yarın kararsızlık yok. Yarın sadece odak, hız ve kusursuz bir akış var.",
"Bedenin yatağa doğru iyice gömülürken... ayak parmaklarından başına kadar tüm kasların derin bir rahatlamaya geçerken... bilinçaltına şu emri ver: Bu gece en kaliteli, en derin uykuyu uyuyacağım. Her bir hücrem yenilenecek, zihnim tazelenecek ve yarın sabah yüksek bir enerjiyle uyanacağım.",
"Yarın sabah alarm çaldığında ya da gözlerini ilk açtığında, yorgunluk değil; heyecan ve kararlılık hissedeceksin. Güne bir adım önde başlayacaksın. Planların tıkır tıkır işleyecek, zamanını ustalıkla yöneteceksin ve günün sonunda yine kendi emeğinle gurur duyacaksın.",
"Sen işinin en iyisisin. Sen her zorluğun üstesinden gelirsin. Sen başarıyı şansa bırakmayan, onu kendi elleriyle inşa eden birisin.",
"Şimdi tüm planları, tüm listeleri ve tüm detayları zihninden nazikçe bırak... Artık kontrol etmene gerek yok. Zihnin arka planda senin için çalışmaya devam edecek, en yaratıcı fikirleri ve en net çözümleri sen uyurken hazırlayacak.",
"Göz kapakların iyice ağırlaşıyor... Nefesin çok yavaş... çok sakin... Bedenin tamamen güvende ve huzur içinde...",
"Sen hazırsın... Sen güçlüsün... Sen yarının zaferine hazırsın...",
"Şimdi sadece bırak... Derin, yenileyici ve kesintisiz bir uykuya dal...",
"İyi geceler...",)
        // Fourteen paragraphs, indices 0 to 13, framed around calm leadership. Indices 0 and 2
        // each carry one breath, spread out rather than grouped. The rest alternates reflections
        // on composure with physical release; index 8, for example, covers the back, arms and
        // legs. Index 11 is a three-part "you are" affirmation, index 12 hands over to sleep, and
        // index 13 is the short good night. With fourteen elements, text returns a paragraph for
        // indices 0 to 13 and null otherwise.
        GuidedAudioTrack.MED_SAKIN_LIDERLIK -> listOf(
"Gözlerini yavaşça kapat... Derin, sakin bir nefes al... Göğsünün rahatça genişlediğini hisset... ve nefesi yavaşça verirken, gün boyu taşıdığın tüm sorumlulukları yatağın dışına bırak.",
"Gerçek güç, sesini yükseltmekten ya da her şeye yetişmeye çalışmaktan gelmez. Gerçek güç; fırtınanın tam ortasında bile nefesini koruyabilmekten, merkezinde kalabilmekten gelir.",
"Derin bir nefes daha al... Omuzların yatağa doğru ağırlaşsın, çenen çözülsün, boynundaki tüm gerginlik aksın gitsin. Şu an sadece dinlenme ve içsel gücünü toplama zamanı.",
"Bugün karşılaştığın zorluklarda bile dik durmayı başardın. Kimsenin fark etmediği anlarda bile sakinliğini ve nezaketini korudun. Bu sessiz olgunluk, senin en büyük gücün.",
"Yarın bir karar vermen gerektiğinde zihnin telaşlanmayacak. Durumu net bir bakışla göreceksin, gereksiz gürültüyü eleyeceksin ve en doğru adımı soğukkanlılıkla atacaksın.",
"Çünkü sen yönünü bilen birisin. Sözün net, duruşun dengeli, varlığın güven verici.",
"Başkalarının acelesine kapılmak zorunda değilsin. Kendi hızında, kendi bilgeliğinle ve sarsılmaz bir huzurla ilerlediğinde her kapının daha kolay açıldığını göreceksin.",
"Nefesin kendi yavaş ritminde akarken... göğsünün tam ortasında sıcak, sakin ve güçlü bir merkez hisset. Dışarıda ne olursa olsun, bu merkez hep dengede.",
"Bedenin yatağa güvenle yaslanıyor. Sırtın, kolların ve bacakların derin bir gevşemeye geçiyor. Her kasın dinlenirken, liderlik sezgilerin sessizce keskinleşiyor.",
"Artık hiçbir şeyi zorlamana gerek yok... Bırak çözüm gereken her konu sen uyurken zihninde kendi yerine otursun.",
"Göz kapakların ağırlaşıyor... Zihnin duruluyor... Kalbin sakinleşiyor...",
"Sen dengedesin... Sen güçlüsün... Sen güven veren sakin bir lidersin...",
"Şimdi kendini derin, onarıcı ve huzurlu bir uykuya bırak...",
"İyi geceler...",)
        // Fourteen paragraphs, indices 0 to 13, on turning worry into strength. Index 0 opens with
        // an exhale through the mouth, and index 2 repeats the breath. Index 6 contains a quoted
        // "ya şöyle olursa" phrase escaped as \" inside the literal. Any further quotation added
        // to these strings needs the same escape, or the literal ends early and the file fails to
        // compile. Index 7 slows the heart and nervous system, index 8 spreads warmth upward from
        // the soles, and index 13 is the closing good night.
        GuidedAudioTrack.MED_KAYGIYI_GUCE_CEVIR -> listOf(
"Gözlerini kapat... Burnundan derin ve ılık bir nefes al... ve ağzından uzun, yumuşak bir nefesle ver... Zihnini sıkıştıran tüm düşünceler nefesinle dışarı süzülsün.",
"Bazen zihin yarını korumak için fazla senaryo yazar. Ama şu an gece ve şu an odanda tamamen güvendesin. Geleceği bu saatte çözmek zorunda değilsin.",
"Derin bir nefes daha al... İçine ferahlık dolsun... Nefesini bırakırken omuzların düşsün, karnın yumuşasın, alnındaki tüm yük çözülsün.",
"Bugüne kadar seni korkutan kaç belirsizlik yaşadın, bir düşün. Hepsinin içinden geçtin. Her birinden daha dayanıklı, daha akıllı ve daha tecrübeli çıktın.",
"Kaygı hissettiğin anlar aslında önemsediğin anlardır. Şimdi o enerjiyi endişeye değil, soğukkanlı bir cesarete ve net bir güce dönüştürme zamanı.",
"Sen çözümsüz kalmazsın. Sen yolunu bulursun. Sen her şartta ayağa kalkmayı bilirsin.",
"Zihnindeki tüm \"ya şöyle olursa\" sorularını tek tek gece gökyüzüne bırak. Onlar uzaklaştıkça yerini berrak bir sessizlik ve derin bir güven dolduruyor.",
"Bedenin yatağa ağırlaştıkça... kalp atışların yavaşlıyor. Sinir sistemin artık tehlike olmadığını biliyor ve derin dinlenmeye geçiyor.",
"Ayak tabanlarından başına kadar sıcak, koruyucu bir huzur yayılıyor. Yarın karşına ne çıkarsa çıksın, onu karşılayacak akıl ve güç zaten içinde hazır.",
"Kontrol etmeyi bırak... Düşünmeyi bırak... Şu an sadece dinlenmek en akıllıca ve en güçlü seçim.",
"Nefesin çok yavaş... Bedenin ılık ve ağır... Zihnin tamamen sakin...",
"Sen güvendesin... Sen dayanıklısın... Her fırtınadan güçlenerek çıkarsın...",
"Huzurla derin ve kesintisiz bir uykuya süzül...",
"İyi geceler...",)
        // Fourteen paragraphs, indices 0 to 13, built on gratitude. Index 2 gives thanks with each
        // breath, and index 3 pairs a breath with a golden warmth in the chest. Indices 4 to 7 are
        // affirmations about worth and trust in tomorrow. Index 8 is the single paragraph that
        // relaxes the shoulders, hands and face, index 11 is a three-part "you deserve" line, and
        // index 13 says good night. Positions are fixed by list order, so
        // text(MED_BOLLUK_SUKUR_HUZUR, 8) always returns the relaxation paragraph until the list
        // is edited.
        GuidedAudioTrack.MED_BOLLUK_SUKUR_HUZUR -> listOf(
"Rahatça uzan ve gözlerini kapat... Derin bir nefes al... Nefesini yavaşça bırakırken günün eksiklerini değil, bugün sahip olduklarını ve emeğini hatırla.",
"Çoğu zaman bir sonraki hedefe koşarken elimizdeki güzellikleri görmeyi unuturuz. Oysa bu gece durup şükretmek, kalbini ve zihnini en büyük berekete açar.",
"Aldığın her nefes, sağlığın, aklın, sevgilerin ve bugüne kadar kurduğun hayat için içinden sessizce teşekkür et. Şükürle dolan bir kalpte eksiklik hissi kalmaz.",
"Derin bir nefes daha al... Göğsünde altın rengi sıcak bir ferahlık yayılsın... ve nefesi verirken kıtlık, acele ya da yetersizlik düşüncelerinin hepsi eriyip gitsin.",
"Sen değer üreten, emeğinin karşılığını hak eden ve hayatına güzellik çeken birisin. Verdiğin her iyi niyet, attığın her dürüst adım sana katlanarak geri dönüyor.",
"İyi ki varsın. İyi ki bu kadar içten çabalıyorsun. Hayat senin için de en güzel kapıları zamanı geldiğinde açıyor.",
"Bedenin yatağa tamamen teslim olurken... yarının sana yeni fırsatlar, güzel insanlar ve huzurlu kazançlar getireceğine içtenlikle güven.",
"Zihnindeki tüm hesapları ve kaygıları kapat. Bereket ve başarı, kasılan bir zihne değil; huzurlu, kendine güvenen ve dinlenmiş bir ruha akar.",
"Omuzların gevşek, ellerin açık ve serbest, yüzün yumuşacık... Gecenin sessizliği seni şefkatli bir örtü gibi sarıyor.",
"Kalbin minnetle, zihnin huzurla dolu... Bugün tam ve yeterlisin.",
"Göz kapakların iyice ağırlaşıyor... Nefesin ipek gibi yumuşak ve yavaş...",
"Sen bolluğa layıksın... Sen huzura layıksın... Sen en güzel yarınları hak ediyorsun...",
"Minnetle ve derin bir güvenle uykunun kollarına bırak kendini...",
"İyi geceler...",)
        // Fourteen paragraphs, indices 0 to 13, on focus and resolve for the next day. Indices 0
        // and 2 carry the breaths, and indices 3 to 5 describe the day ahead. Index 6 turns back
        // to tonight's sleep as the source of that clarity. Index 9 mentions a lake surface with
        // no earlier setup in this list, so its image stands on its own. Index 13 is the good
        // night. Several lines here closely resemble lines in the neighbouring affirmation
        // branches, but each branch holds its own literals, so editing one does not change the
        // others.
        GuidedAudioTrack.MED_NET_ODAK_KARARLILIK -> listOf(
"Gözlerini kapat... Derin, temiz bir nefes al... ve nefesi yavaşça verirken gün boyu dikkatini dağıtan tüm ekranları, mesajları ve gürültüyü zihninden boşalt.",
"Zihin dağıldığında en basit iş bile ağır gelir. Ama zihin dinlenip odaklandığında en büyük hedefler bile tek tek, zahmetsizce tamamlanır.",
"Derin bir nefes daha al... Alnının arkası serinlesin, kaşların tamamen açılsın, omuzların gevşesin. Şu an zihnini yeniden berraklaştırıyorsun.",
"Yarın uyandığında gereksiz işlerle vaktini bölmeyeceksin. Önceliğini bir bakışta görecek, en önemli adıma hiç ertelemeden başlayacaksın.",
"Başladığın işi bitirme gücü sende var. Dikkatini tek bir noktaya topladığında hızın, kaliten ve üretkenliğin herkesin fark edeceği kadar yükselir.",
"Yarın erteleme yok. Yarın dağınıklık yok. Yarın yalnızca berrak bir zihin ve kararlı adımlar var.",
"Ama bu netliği kazanmanın yolu, bu gece zihnine gerçek ve derin bir dinlenme vermekten geçiyor. Uyku, keskin bir aklın en güçlü yakıtıdır.",
"Şimdi yarının yapılacaklar listesini kapatıp bir kenara koy. Bilinçaltın gece boyunca bilgileri düzenleyecek ve sabah sana pırıl pırıl bir zihin sunacak.",
"Bedenin yatağa ağır ağır gömülüyor... Kolların, sırtın ve bacakların tamamen gevşemiş durumda. Her nefes verişin seni daha derin bir sükunete taşıyor.",
"Düşünceler duruluyor... Gölün yüzeyi cam gibi pürüzsüz ve berrak...",
"Gözlerin tamamen dinleniyor... Nefesin yavaş ve düzenli...",
"Zihnin berrak... İraden sağlam... Yarın hedefe netlikle yürüyeceksin...",
"Şimdi sadece bırak... Derin, berrak ve dinlendirici bir uykuya geç...",
"İyi geceler...",)
        // Fourteen paragraphs, indices 0 to 13. The welcome calls this the seventh night of
        // suggestions, and the text looks back over a week of practice. Indices 0 and 2 hold the
        // breaths, and indices 3 to 5 are about pride and closing the week's page. Index 6
        // describes whole-body renewal, and indices 11 and 12 are the final affirmation and the
        // instruction to sleep. Unlike the four preceding branches, index 13 ends with both good
        // night and sweet dreams.
        GuidedAudioTrack.MED_HAFTAYI_TACLANDIR -> listOf(
"Hoş geldin... Yedinci gece telkinimiz için yatağına rahatça yerleş ve gözlerini usulca kapat. Derin bir nefes al... ve bütün haftanın yorgunluğunu yavaşça dışarı bırak.",
"Yedi gün boyunca kendine zaman ayırdın, zihnini güçlendirdin ve özgüvenini tazeledin. Bu bile kendine verdiğin değerin en güzel kanıtı.",
"Derin bir nefes daha al... Göğsün gururla ve huzurla dolsun... Nefesini bırakırken tüm haftanın yükü omuzlarından tamamen dökülsün.",
"Bu hafta başardığın her şeyle gurur duy. Küçük sandığın adımlar bile seni büyük dönüşümlere taşıdı. Sen istikrarlı, sabırlı ve güçlü bir yolcusun.",
"Tamamlanmayan ya da seni yoran ne varsa, hepsini geride bırakma vakti. Bu gece eski sayfayı sevgiyle kapatıyor, yeni haftaya tertemiz bir güçle hazırlanıyorsun.",
"Kendinle barışıksın. Emeğinle gururlusun. Önündeki yeni günlere umutla ve güvenle bakıyorsun.",
"Şimdi baştan ayağa tüm bedeninin derin bir yenilenme içine girdiğini hisset. Her bir hücren tazeleniyor, zihnin arınıyor, enerjin sıfırdan doluyor.",
"Nefesin kendi sessiz ritminde akıyor... Kalbin sakin, ruhun dingin, yarınların parlak.",
"Hayatın karşısına çıkaracağı yeni haftada daha bilge, daha sakin ve daha kararlı olacaksın. Çünkü artık kendi gücünü her zamankinden daha iyi tanıyorsun.",
"Bu gece tam bir teslimiyet ve derin bir dinlenme gecesi. Artık hiçbir çaba yok... sadece saf huzur var.",
"Göz kapakların ağırlaştı... Bedenin yatağın sıcaklığında tamamen eridi...",
"Sen değerlisin... Sen durdurulamazsın... Yeni haftaya en güçlü halinle uyanacaksın...",
"Kendinle gurur duyarak, derin ve yenileyici bir uykuya dal...",
"İyi geceler... tatlı rüyalar.",)
        // Twelve paragraphs, indices 0 to 11, the first of the STORY branches. Its elements are
        // long descriptive passages rather than short guided lines, and a single segment can run
        // to several hundred characters. The story moves from arrival at a stone caravanserai at
        // dusk (0), through the courtyard fountain, the guest room and the night sky, to the guest
        // lying under a wool quilt (5). It continues past earlier travellers (7) and the dying
        // embers (8) to a single bell note (10), then closes (11). Index 7 contains apostrophes in
        // place names, which need no escaping inside a double-quoted Kotlin string.
        GuidedAudioTrack.STORY_IPEK_YOLU -> listOf(
"Hoş geldin. Şimdi yatağına rahatça yerleş, gözlerini kapat ve yüzlerce yıl öncesinin sakin bir Anadolu akşamına doğru yavaşça yolculuğa çıkalım. Günün tüm sesleri geride kalırken, nefesin yavaşlasın. Bu gece yolumuz, eski İpek Yolu üzerindeki kadim bir taş kervansaraya uzanıyor. Güneş, uçsuz bucaksız bozkır tepelerinin ardından çoktan çekilmiş. Gökyüzü önce sıcak bir bakır rengine, ardından derin, dingin bir gece mavisine bürünmüş.",
"Taş duvarları gün boyu güneşin ılıklığını içine çekmiş olan kervansaray, akşam serinliğinde etrafa hafif bir sıcaklık yayıyor. Büyük ahşap kapı usulca kapatılmış. İçerideki geniş avlu, dışarıdaki rüzgardan tamamen korunaklı, güvenli ve sessiz bir sığınak gibi. Avlunun tam ortasındaki taş şadırvandan ince, duru bir su sesi yükseliyor. Su, yosunlu mermer çanağa ağır ağır damlarken, avlunun her köşesine sakin bir ritim yayıyor.",
"Az önce kısa ve yumuşak bir akşam yağmuru geçmiş bozkırdan. Islak taşların ve avlunun köşesindeki yaşlı ıhlamur ağacının kokusu gece havasına karışmış. Uzun bir yolculuktan dönen tüccarlar ve yolcular çoktan dinlenmeye çekilmiş. Develer ve atlar geniş ahırlarda, kuru samanların üzerinde huzurla soluklanıyor. Kervansarayın kemerli revakları altında, bakır fenerlerin içinde küçük yağ kandilleri titremeden, sıcak bir kehribar ışığıyla yanıyor.",
"Sen, avluya bakan, kalın taş duvarlı, sade ve ılık bir misafir odasındasın. Odanın zemini el dokuması yumuşak yün halılarla örtülü. Köşedeki küçük ocakta, kor haline gelmiş meşe odunları çıtırdamadan, usulca kızarıyor. Odaya hafif bir sedir ağacı ve sıcaklık kokusu yayılıyor. Pencerenin önündeki alçak sedirde, ince bakır bir tepside taze demlenmiş ıhlamur ve adaçayı buharı ağır ağır yukarı kıvrılıyor.",
"Dışarı baktığında, kervansarayın taş kemerlerinin üzerinden gökyüzü bütün berraklığıyla görünüyor. Şehir ışıklarının olmadığı bu kadim gecede, Samanyolu beyaz bir tül gibi göğü boydan boya sarıyor. Yolculuğun bütün tozu, günün bütün yorgunluğu suyla yıkanıp gitmiş. Artık gidecek bir menzil, geçilecek bir geçit yok. Bu gece sadece dinlenme gecesi. Avludaki eski bir taş sekinin üzerinde, kervanbaşı gece bekçisine fısıltıyla iyi geceler diliyor. İkisinin ayak sesleri taş zeminde uzaklaşıp tamamen sessizliğe karışıyor.",
"Şimdi odandaki kalın yün yorganın altına uzandığını hayal et. Yastığın serin pamuklu kumaşı yanağına değdiğinde, omuzlarındaki son ağırlık da çözülüyor. Taş duvarların sessizliği seni dış dünyadan bir koza gibi ayırıyor. Ne kadar kalın, ne kadar güvenli, ne kadar huzurlu. Kulağına sadece avlunun ortasındaki şadırvanın ince su sesi geliyor. Düzenli, yumuşak ve hiç değişmeyen bir ninni gibi.",
"Kervansarayın kütüphane köşesinde, deri ciltli eski seyahatnameler ahşap raflarda huzurla dinleniyor. Onların sayfalarında uzak çöllerin, serin yaylaların ve yıldızlı gecelerin sakin anıları saklı. Avlunun doğu tarafındaki küçük hamamdan hâlâ hafif, ılık bir buhar ve defne sabunu kokusu süzülüyor. Gece serinliği bu sıcaklıkla yumuşuyor. Kemerli taş koridorlarda yürüyen kimse kalmamış. Yalnızca bir güvercin, yüksek bir oyuğun içinde kanatlarını hafifçe toplayıp uykusuna devam ediyor.",
"Bir zamanlar bu odalardan Çin'den gelen ipek dokumacılar, Semerkant'tan gelen gökbilimciler, Konya'dan yola çıkan şairler geçmiş. Kimi heybelerinde tarçın ve kakule kokuları, kimi ince işlenmiş çiniler, kimi de yalnızca dingin bir kalp ve birkaç güzel mısra taşırmış. Hepsi de tıpkı senin gibi, uzun bir günün ardından burada başlarını yastığa koymuş, yıldızlara bakmış ve aynı huzurlu uykuya dalmış.",
"Şimdi pencerenin dışındaki gece gökyüzüne bir kez daha bakıyorsun. Kutup yıldızı, binlerce yıldır olduğu gibi tam yerinde, sakin ve sabırla parlıyor. Ne kadar büyük bir dinginlik. Ne kadar kadim bir güven. Yüzyıllar geçse de gecenin bu koruyucu sessizliği hiç değişmiyor. Ocaktaki korlar yavaş yavaş külün altına saklanıyor. Odanın içindeki kehribar ışık daha da yumuşuyor, loş ve dingin bir gölgeye dönüşüyor.",
"Dışarıda, kervansarayın ötesindeki bozkırda, hafif bir gece rüzgarı kuru otların arasından fısıldayarak geçiyor. Sonra o da duruluyor. Yün yorganın sıcaklığı omuzlarını, kollarını ve ayaklarını sevgiyle sarıyor. Bedenin tamamen gevşemiş, ağırlaşmış ve dinlenmeye hazır. Şimdi nefesin şadırvanın o sakin akışına eşlik ediyor. Alırken dingin, verirken daha da hafif.",
"Göz kapakların ılık ve ağır. Bedenin yumuşak yatağın içine tamamen bırakmış kendini. Uzaklarda bir yerde, kervanın pirinç bir çanı rüzgarın hafif dokunuşuyla tek bir kez, derinden ve yumuşacık tınlıyor... Sonra gece yeniden derin sessizliğine dönüyor. Zaman yavaşlıyor. Yüzyılların huzuru bu taş avluda, bu sakin gecede seninle birlikte nefes alıyor.",
"Artık dinleyecek bir hikaye bile kalmadı. Sadece ılık bir sessizlik, güven ve derin bir uyku var. Gece boyunca huzurla dinlen. İyi geceler. Tatlı rüyalar.",)
        // Ten paragraphs, indices 0 to 9, set in an ancient library on a rainy evening. The rain
        // introduced at index 0 runs through the story, thins at index 5 and stops at index 8,
        // where the clouds part and moonlight falls on the courtyard. The elements are therefore
        // meant to be read in sequence. Index 7 moves from the scene to relaxing the forehead,
        // jaw, hands and arms, and index 9 is a short good night.
        GuidedAudioTrack.STORY_EFES_KUTUPHANESI -> listOf(
"Gözlerini usulca kapat ve sakin bir nefes al. Bu gece seninle iki bin yıl öncesinin Ege kıyılarına, Antik Efes'in en dingin akşamına gidiyoruz. Yazın son günleri geride kalırken, akşamüstü başlayan ılık bir Ege yağmuru mermer sokakları yavaş yavaş yıkıyor. Liman caddesindeki kalabalık çoktan evlerine çekilmiş. Pazar yerindeki sesler dinmiş, yalnızca taşların üzerinden süzülen yağmurun yumuşak fısıltısı kalmış.",
"Sen, kentin kalbindeki ünlü Celsus Kütüphanesi'nin geniş mermer basamaklarından çıkıp, yüksek sütunlu serin salona adım atıyorsun. İçeride olağanüstü bir huzur ve sessizlik hakim. Yüksek tavanlı salon, dışarıdaki yağmurun sesini uzak ve yumuşak bir uğultuya dönüştürüyor. Kütüphanenin ahşap nişlerinde binlerce papirüs ve parşömen rulosu özenle dizilmiş. Havada eski kağıdın, sedir ağacının ve zeytinyağı kandillerinin sıcak kokusu var.",
"Yaşlı kütüphane bekçisi, salonun köşesindeki son kandilleri de kısarak sana sessizce gülümsüyor. Bu akşam kütüphane yalnızca dinginlik arayanlara açık. Mermer duvarların arasında sıcak bir hava dolaşıyor. Çift katlı duvarlar, hem kıymetli el yazmalarını nemden koruyor hem de içeriye derin bir sükunet veriyor. Yumuşak yün yastıklarla döşenmiş geniş bir okuma köşesine yaklaşıyorsun. Yanındaki alçak mermer sehpada toprak bir kupa içinde ılık bal ve kekik çayı duruyor.",
"Oturup sırtını yastıklara yasladığında, omuzlarının kendiliğinden aşağıya düştüğünü hissediyorsun. Burada acele yok, telaş yok. Dışarıdaki yağmur, avlunun mermer taşlarına ve zeytin ağaçlarının gümüşi yapraklarına düzenli damlalar halinde düşüyor. Önünde, kadim gökbilimcilerin yıldız haritalarını çizdiği eski bir parşömen duruyor. Haritanın üzerinde Ege denizinin gece rotasını gösteren sakin çizgiler var.",
"Sayfanın kenarlarına ince bir kamış kalemle yazılmış küçük notlar, rüzgarların isimlerini ve mevsimlerin dingin geçişini anlatıyor. Fakat artık okumana bile gerek yok. Sadece kandilin altın rengi ışığının yüksek sütunlarda oluşturduğu yumuşak gölgeleri izliyorsun. Salonun girişindeki mermer heykeller, bilgelik ve dinginliğin sessiz bekçileri gibi akşam loşluğunda huzurla duruyor.",
"Bir zamanlar filozoflar burada hayatın anlamını değil, sessizliğin değerini konuşurlarmış. Çünkü en derin bilgelik, zihin durulduğunda ortaya çıkarmış. Yağmur biraz daha inceliyor. Kütüphanenin yüksek pencerelerinden içeriye ıslak defne, lavanta ve kekik yapraklarının ferah kokusu süzülüyor. Uzaklarda, limana demirlemiş ahşap gemiler sakin dalgaların üzerinde ağır ağır sallanıyor. Deniz bile bu akşam uykuya hazırlanıyor.",
"Şehrin dar mermer sokaklarında son yağmur suları ince derecikler halinde akıp toprağa karışıyor. Her ses yavaş, her ses yumuşak. Şimdi gözlerini kapatıp, kütüphanenin o derin sessizliğinin seni bir battaniye gibi sarmasına izin ver. Yüzlerce yıldır burada saklanan tüm hikayeler, tüm şiirler, tüm yıldız haritaları, şimdi sana sakin bir ninni fısıldıyor sanki.",
"Nefesin yavaşlıyor. Yağmur damlalarının ritmiyle birleşiyor. Her damla zihnindeki bir yorgunluğu alıp götürüyor. Kandilin ışığı artık iyice loşlaşmış. Salonun mermerleri, ahşap rafları ve yumuşak yastıkları gece mavisi bir huzurun içinde eriyor. Alnın gevşiyor. Çenen rahatlıyor. Ellerini ve kollarını tamamen serbest bırakıyorsun.",
"Bedenin tamamen ağırlaşıyor ve rahatlıyor. Ne geçmişin kaygısı var, ne yarının hesabı. Sadece bu kadim gecenin sıcak sükuneti. Zeytin ağaçlarının yapraklarından son yağmur damlaları toprağa süzülüyor. Bulutlar yavaşça aralanıyor ve Efes'in üzerinde duru bir gece gökyüzü açılıyor. Ay ışığı mermer avluya gümüş bir örtü gibi seriliyor. Ege'nin ılık rüzgarı sütunların arasından usulca geçip gidiyor. Her şey durgun, her şey güvende.",
"Şimdi uykunun derin ve kesintisiz kollarına kendini bırakabilirsin. Sakin, huzurlu ve berrak bir gece geçir. İyi geceler. Tatlı rüyalar.",)
        // Ten paragraphs, indices 0 to 9, in the last branch of the when: a waterside mansion
        // garden on a moonlit night. Indices 0 to 6 build the setting, including still water,
        // jasmine, a rowing boat fading out, the house going quiet and a lighthouse. Index 7
        // relaxes the shoulders, hands and legs, index 8 turns the sound of the water into the
        // rhythm of sleep, and index 9 closes. As with every branch, text(STORY_ISTANBUL_AYISIGI,
        // 10) returns null, and a paragraph added at the end extends the valid index range by one.
        GuidedAudioTrack.STORY_ISTANBUL_AYISIGI -> listOf(
"Rahatça uzan ve gözlerini kapat. Bu gece seni yüz yıl öncesinin dingin İstanbul'una, Boğaziçi kıyısında ay ışığıyla yıkanan sakin bir yalı bahçesine götürüyorum. Akşam ezanının ardından şehir derin bir huzura bürünmüş. Gündüzün tüm hareketi suların üzerinde eriyip gitmiş. Boğazın suyu bu gece bir ayna kadar durgun. Yalnızca kıyıdaki mermer rıhtıma hafifçe vurup geri çekilen küçük, yumuşak dalgaların sesi duyuluyor.",
"Eski ahşap yalının geniş bahçesinde, asırlık bir manolya ağacının altında, yasemin ve hanımeli kokuları gece havasına karışmış. Bahçenin taş yolları boyunca dizili fenerler yumuşak bir ışık yayıyor. Gökyüzünde dolunaya yakın, parlak ama gözü yormayan gümüş bir ay yükseliyor. Ay ışığı Boğazın karşı kıyısındaki koruların üzerinden suya düşüyor ve suyun yüzeyinde ince, titreyen bir yakamoz yolu çiziyor.",
"Rıhtımın kenarındaki eski kayıkhanede ahşap bir sandal, halatına bağlı olarak suyun üzerinde usulca inip kalkıyor. Yalının denize bakan ahşap cumbasında, beyaz tül perdeler hafif deniz meltemiyle ağır ağır dalgalanıyor. İçerideki oda serin, ferah ve tertemiz. Yatak, yeni yıkanmış lavanta kokulu pamuklu çarşaflarla hazırlanmış.",
"Pencereden içeriye, boğazın o eşsiz, hafif yosunlu ve serin gece esintisi doluyor. Nefes aldığında ciğerlerin ferahlıkla genişliyor. Uzaklarda, suyun üzerinden ağır ağır geçen tek bir sandalın kürek sesi geliyor. Suya değen ahşap kürekler, sakin bir ritimle gecenin içine karışıyor. Biraz sonra o ses de karşı koyun sessizliğinde kayboluyor. Geriye sadece rıhtıma vuran o yumuşak su fısıltısı kalıyor.",
"Bahçedeki küçük mermer havuzun kenarında, gece boyunca açan beyaz yaseminler serinlikte daha da tatlı kokuyor. Havuzun içindeki ince fıskiye, gecenin sessizliğini bozmadan, sadece yumuşak bir serinlik fısıltısı gibi akıyor. Yalının eski ahşap tavanı, oymalı kapıları ve sakin odaları, nesiller boyu nice huzurlu geceye tanıklık etmiş. Bu odada zaman her zaman yavaş akar.",
"Sedirin üzerindeki eski bir porselen fincanda, sıcak ıhlamur çoktan soğumuş. Evin bütün odalarında artık yalnızca uyku ve dinginlik var. Şimdi başını yumuşak yastığa bırak. Gözlerini kapattığında, zihninde sadece ay ışığıyla parlayan o durgun su yüzeyi kalsın. Her nefes alışında tül perdelerin o hafif kıpırtısını hisset. Her nefes verişinde suyun kıyıdan sessizce çekilişini dinle.",
"Karşı tepelerdeki eski köşklerin ve erguvan korularının ışıkları birer birer sönüyor. Bütün İstanbul derin ve dingin bir uykuya dalıyor. Uzaklarda bir deniz feneri, ağır ve sakin aralıklarla suların üzerine yumuşak bir ışık gezdiriyor. Her şey yerli yerinde, her şey emniyette. Artık hiçbir yere yetişmen gerekmiyor. Günün bütün gürültüsü çok geride, başka bir kıyıda kaldı.",
"Omuzların gevşiyor, ellerin serbest kalıyor, bacakların yatağın sıcaklığına tamamen teslim oluyor. Boğazın serin rüzgarı manolya yapraklarını bir kez daha usulca hışırdatıyor. Sonra yapraklar da duruluyor.",
"Ay ışığı odanın zemininde sessizce ilerliyor. Her köşe ılık, sakin ve koruyucu bir loşlukla doluyor. Suyun sesi artık uykunun kendi ritmine dönüşüyor. Yavaş, derin ve kesintisiz.",
"Kendini bu huzurlu geceye güvenle bırak. Sabaha kadar deliksiz ve dinlendirici bir uyku seni bekliyor. İyi geceler. Ay ışığı gibi dingin rüyalar.",)
    }
}
