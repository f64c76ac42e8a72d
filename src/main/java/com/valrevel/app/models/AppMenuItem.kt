package com.valrevel.app.models

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Navigation Drawer (Çekmece Menüsü) için öğelerin modelini temsil eder.
 * Her bir öğe, başlığını, ikonunu ve tıklandığında yönlendirileceği
 * destinasyonu içerir.
 *
 * @param id Her öğenin benzersiz kimliği.
 * @param title Drawer'da gösterilecek metin.
 * @param icon Drawer'da gösterilecek ikon.
 * @param destination Bu öğeye tıklandığında yönlendirilecek AppDestination nesnesi.
 */
data class AppMenuItem(
    val id: String, // Her öğenin benzersiz ID'si
    val title: String, // Gösterilecek başlık
    val icon: ImageVector,
    val destination: AppDestination // Ekran rotasına referans
)
