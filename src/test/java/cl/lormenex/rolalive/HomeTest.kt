package cl.lormenex.rolalive

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SombraPip
import standin.Telefono

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPip::class])
class HomeTest {
    @Test
    fun canalEnVivo() {
        val t = Telefono()
        val label = t.arriba.findViewById<TextView>(R.id.liveLabel)!!
        val ok = t.esperar(20.0) { label.text == "EN VIVO" }
        println("label=${label.text} registro=${t.servidor.registro.toList()}")
        assertTrue(ok)
    }
}
