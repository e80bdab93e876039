package base

typealias LayoutDialogFragment = androidx.fragment.app.DialogFragment
