/*
 * Declares Koin definitions: view models created through the viewModel factory and singletons
 * shared across the graph, with each get() resolving a constructor argument from the loaded
 * modules.
 */
package app.di.modules

import app.feedback.FeedbackRepository
import app.auth.FeedbackRemoteDataSource
import app.domain.store.usecase.ViewModelType
import com.feature.login.viewmodel.AuthViewModel
import com.feedback.viewmodel.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object BaseFragment {
    private val viewModelModule: Module = module {
        viewModel { FeedbackViewModel(get()) }
        viewModel {
            AuthViewModel(
                get(),
            )
        }
    }

    private val singleModule: Module = module {
        single { FeedbackRemoteDataSource() }
        single { FeedbackRepository(get()) }
        single { ViewModelType(get()) }
    }

    /**
     * Load both modules together, since get() in one can depend on definitions in the other.
     */
    val modules: List<Module> = listOf(
        viewModelModule,
        singleModule,
    )
}
